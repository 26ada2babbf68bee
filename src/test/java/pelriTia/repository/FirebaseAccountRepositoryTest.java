/*
 * Follows FirebaseAccountRepository's auth state through one sign-in and sign-out. With nobody
 * signed in, getCurrentUser fails with UnauthorizedException. observeAuthState is subscribed
 * before signing in, so each change is recorded. The last assertion expects true only once the
 * profile has been written, not at the moment of sign-in.
 */
package pelriTia.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.lastCode;
import static pelriTia.view.Screens.run;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.observers.TestObserver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.exceptions.UnauthorizedException;
import pelriTia.models.VerifyPhoneNumberResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirebaseAccountRepositoryTest {

    @Test
    public void signedInOnlyOnceTheProfileIsWrittenAndUntilSignOut() {
        // Starts from no current user; getCurrentUser's error and the first false depend on it.
        FirebaseAuth.getInstance().signOut();
        FirebaseAccountRepository accounts = new FirebaseAccountRepository(FirebaseDatabase.getInstance().getReference(),
                PhoneAuthProvider.getInstance(), FirebaseAuth.getInstance(),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        accounts.getCurrentUser().test().assertError(UnauthorizedException.class);
        // Subscribed before sign-in, so the recorded values cover every transition, starting with
        // the current signed-out state.
        TestObserver<Boolean> signedIn = accounts.observeAuthState().test();

        TestObserver<VerifyPhoneNumberResult> sent = accounts.verifyPhoneNumber("+33 6 12 34 56 04", null).test();
        shadowOf(Looper.getMainLooper()).idle();
        run(accounts.signInWithPhoneCode("+33 6 12 34 56 04", sent.values().get(0).getVerificationId(), lastCode()).test()).assertComplete();
        // Ends with sign-out so the last recorded value is false.
        accounts.signOut().test().assertComplete();

        // signed out; signed in before the profile exists; profile written; signed out
        assertEquals(Arrays.asList(false, false, true, false), signedIn.values());
    }
}
