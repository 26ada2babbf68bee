package pelriTia.location;

import android.net.Uri;
import android.support.v4.util.Pair;

import com.google.firebase.auth.k;
import com.google.firebase.storage.i;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import pelriTia.models.VerifyPhoneNumberResult;

/**
 * Phone-number sign-in, profile image upload and circle naming for the signed-in user.
 */
public interface AuthService {

    Single<VerifyPhoneNumberResult> verifyPhoneNumber(String phoneNumber, k.a_2 verificationCallback);

    Single<String> getVerificationId(String phoneNumber);

    Flowable<i.a_2> uploadProfileImage(String uid, Uri uri, int width, String fileName);

    /**
     * The shown implementation sets the display name and renames the user's own circle to the same
     * name.
     */
    Completable leaveCircle(String name);

    Maybe<Pair<com.google.firebase.auth.b_2, Boolean>> signIn(String verificationId, String credential, String phoneNumber);
}
