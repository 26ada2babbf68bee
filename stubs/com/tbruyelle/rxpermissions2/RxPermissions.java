// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2; the library is not served here): asks for runtime
// permissions over Android's own API. Granted ones answer at once (ContextCompat.checkSelfPermission); the others are
// requested through a headless support Fragment added to the activity, whose onRequestPermissionsResult answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private PermissionsFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order given; the ungranted ones once the user has answered. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    answers.add(fragment().subjectFor(permission));
                    toAsk.add(permission);
                }
            }
            if (!toAsk.isEmpty()) {
                fragment().request(toAsk);
            }
            return Observable.concat(answers);
        });
    }

    private PermissionsFragment fragment() {
        if (fragment == null) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                // Added with commit, not commitNow: a request may come while the manager runs a transaction.
                fragment = new PermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    /** Headless fragment that receives the answers to its permission requests. */
    public static final class PermissionsFragment extends Fragment {
        private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();
        private final List<String> waiting = new ArrayList<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        PublishSubject<Permission> subjectFor(String permission) {
            PublishSubject<Permission> subject = subjects.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                subjects.put(permission, subject);
            }
            return subject;
        }

        /** Asks now if the fragment is in its activity, else once it gets there. */
        void request(List<String> permissions) {
            if (isAdded()) {
                requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            } else {
                waiting.addAll(permissions);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!waiting.isEmpty()) {
                requestPermissions(waiting.toArray(new String[0]), REQUEST_CODE);
                waiting.clear();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    subject.onNext(new Permission(permissions[i], granted,
                            !granted && shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onComplete();
                }
            }
        }
    }
}
