/*
 * Gives the screen tests shared helpers to sign a phone user in, store a location, read the latest
 * sign-in code from the log, and wait on the main looper. Rx calls and screen checks are driven by
 * idling Robolectric's main looper from the test thread, either until an observer ends or until a
 * condition holds. `signIn` has to read the code only after `verifyPhoneNumber` has logged it.
 * `moveTo` writes through the user repository, so it needs a user to be signed in first.
 */
package pelriTia.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pelriTia.App;
import pelriTia.BuildConfig;
import pelriTia.repository.ApiAdapter;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.repository.CircleRepositoryImpl;
import pelriTia.repository.LocationRepository;
import pelriTia.repository.LocationRepositoryImpl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Waiting on the screens and signing users in through the app's repositories, for the screen tests. */
public final class Screens {
    /**
     * Built once when the class loads, on the database's root reference, and shared by every test
     * that imports it.
     */
    static final CircleRepository circles = new CircleRepositoryImpl(FirebaseDatabase.getInstance().getReference());
    /**
     * Talks to the server at `BuildConfig.API_BASE_URL`, using Gson for bodies and RxJava 2 types
     * for calls.
     */
    static final LocationRepository locations = new LocationRepositoryImpl(new Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiAdapter.class));

    public static String newPhone() {
        // `nextInt(10000000)` gives 0 to 9999999, and `%07d` pads it to seven digits, so 42
        // becomes "+46700000042". A random suffix makes repeat sign-ups unlikely to reuse a
        // number.
        return String.format("+4670%07d", new Random().nextInt(10000000));
    }

    /** Signs the phone's user in (code from the Auth stand-in's log) at the given place; returns the uid. */
    static String signIn(String phone, double latitude, double longitude) {
        // The sign-in comes first because `moveTo` updates the signed-in user's location.
        String uid = signIn(phone);
        moveTo(latitude, longitude);
        return uid;
    }

    /** Signs the phone's user in (code from the Auth stand-in's log); returns the uid. */
    public static String signIn(String phone) {
        AuthRepository users = ((App) RuntimeEnvironment.getApplication()).userRepository;
        // The code is taken from the log this call writes, so `lastCode` must run after it and
        // before any other code request.
        String verificationId = await(users.verifyPhoneNumber(phone, null)).getVerificationId();
        await(users.signInWithPhoneCode(phone, verificationId, lastCode()).toSingle());
        // The uid is read from FirebaseAuth's current user, which the sign-in just set.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Stores the signed-in user's location, as the location jobs do. */
    static void moveTo(double latitude, double longitude) {
        // The provider name is left empty; only the coordinates are set and stored.
        Location at = new Location("");
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        await(((App) RuntimeEnvironment.getApplication()).userRepository.updateLocation(at));
    }

    public static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        // Only the newest log entry with the tag is searched, for "code " followed by six digits
        // and a space. If there are no entries, `get(-1)` throws.
        Matcher code = Pattern.compile("code (\\d{6}) ").matcher(logs.get(logs.size() - 1).msg);
        // The test fails here if the newest message has no such code.
        assertTrue(code.find());
        return code.group(1);
    }

    static Fragment shown(FragmentActivity activity, String tag) {
        // The tag is looked up again after the wait, so the caller gets the fragment that passed
        // the check.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 seconds. At 20 ms per pass, that is at most about 1500 polls before
        // the final assert.
        long end = System.currentTimeMillis() + 30000;
        // Idling once before the first check lets work already posted to the main thread finish. A
        // condition that is already met then returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no `throws` clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails the test rather
        // than returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    public static void await(Completable call) {
        run(call.test()).assertNoErrors();
    }

    public static <T> T await(Single<T> call) {
        // If the Single never ends within `run`'s limit, `values()` is empty and `get(0)` throws.
        return run(call.test()).assertNoErrors().values().get(0);
    }

    /** The first value, which the database stand-in posts to the main looper. */
    public static <T> T first(Flowable<T> values) {
        // `firstOrError` turns an empty Flowable into a `NoSuchElementException`, which
        // `assertNoErrors` then reports.
        return await(values.firstOrError());
    }

    /** Results come back on the main looper, which the test thread runs. */
    public static <T> TestObserver<T> run(TestObserver<T> observer) {
        // At most 1000 rounds of idle plus a 10 ms wait, about 10 seconds. The observer is
        // returned even if it has not ended.
        for (int i = 0; i < 1000 && !observer.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        return observer;
    }
}
