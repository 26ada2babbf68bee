/*
 * Hosts the app's fragments and carries out navigation: each MainNavigator method hands itself to
 * the matching ViewNavigationKt helper, passing any arguments through unchanged. On creation it
 * injects its fields, sets the layout, and uses the first auth state from the repository to open
 * either the find-friends screen or the welcome screen. A back-stack listener lets the helper
 * finish the activity when no fragments remain. Fragments that request injection are served from
 * fragmentInjector, and the one auth subscription lives in disposables until onDestroy.
 */
package pelriTia.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pelriTia.R;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.repository.AuthRepository;

public final class MainActivity extends AppCompatActivity
implements HasSupportFragmentInjector, MainNavigator {

    /**
     * onCreate calls observeAuthState on this right after AndroidInjection.inject, so it must be
     * non-null by then.
     */
    public AuthRepository userRepository;

    /**
     * Returned through supportFragmentInjector, which is how fragments calling
     * AndroidSupportInjection.inject in onAttach get their fields filled.
     */
    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    
    /**
     * Built at construction, so it already exists when onCreate adds to it; disposed once in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // region Overrides

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    // endregion

    // region Navigation

    @Override
    public void showWelcome() {
        ViewNavigationKt.showWelcome(this);
    }

    @Override
    public void showSignUp() {
        ViewNavigationKt.showSignUp(this);
    }

    @Override
    public void verifyPhoneCode(@NonNull String verificationId , @NonNull String phone , @Nullable com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken resendToken) {
        ViewNavigationKt.showConfirmationCode(this , verificationId , phone , resendToken);
    }

    @Override
    public void showSettings() {
        ViewNavigationKt.showSettings(this);
    }

    @Override
    public void showAccount() {
        ViewNavigationKt.showAccount(this);
    }

    @Override
    public void showFindFriends() {
        ViewNavigationKt.showFindFriends(this);
    }

    @Override
    public void showPremium() {
        ViewNavigationKt.showPremium(this);
    }

    @Override
    public void showCompleteAccount() {
        ViewNavigationKt.showCompleteAccount(this);
    }

    @Override
    public void showCircleInvite() {
        ViewNavigationKt.showCircleInvite(this);
    }

    @Override
    public void showJoinCircle() {
        ViewNavigationKt.showJoinCircle(this);
    }

    @Override
    public void showPayment() {
        ViewNavigationKt.showPayment(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate because fragments restored there may attach and ask
        // this activity for their injector.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the first auth value chooses the start screen (true opens find friends, false opens
        // welcome); take(1) ignores later changes.
        disposables.add(userRepository.observeAuthState().take(1).subscribe(isAuthenticated -> {
            if (isAuthenticated) {
                ViewNavigationKt.showFindFriends(this);
            }else {
                ViewNavigationKt.showWelcome(this);
            }
        }));

        // Observe back stack changed
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Runs on every back-stack change, for example after popping the last fragment, so the
            // helper can close the activity.
            ViewNavigationKt.finishIfNoFragments(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing also drops the auth subscription if its first value never arrived, so no
        // navigation happens after destruction.
        disposables.dispose();
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    // endregion

}
