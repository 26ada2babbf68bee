package pelriTia.repository;

import android.location.Location;

import com.google.firebase.auth.k;

import io.reactivex.aa;
import io.reactivex.b_2;
import io.reactivex.h_2;
import io.reactivex.l;
import io.reactivex.r;

import pelriTia.models.User;
import pelriTia.models.VerifyPhoneNumberResult;

public interface AuthRepository {
    aa<VerifyPhoneNumberResult> verifyPhoneNumber(String phoneNumber, k.a_2 callbacks);
    l<com.google.firebase.auth.b_2> signInWithPhoneCode(String id, String code, String phoneNumber);
    h_2<User> getCurrentUser();
    h_2<Boolean> isSignedIn();
    /**
     * Both jobs read only the first value and treat true as signed in.
     */
    r<Boolean> observeAuthState();
    /**
     * Both jobs call this only after seeing a signed-in state.
     */
    b_2 updateLocation(Location location);
    b_2 updateDisplayName(String name);
    b_2 updateProfile(String displayName, String photoUrl);
    b_2 setSharingEnabled(Boolean shared);
    b_2 signOut2();
    b_2 deleteAccount(String uid);
}
