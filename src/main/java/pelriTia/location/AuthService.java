/*
 * Declares the reactive contract for phone-number verification and sign-in, invite-code creation,
 * display-name change and profile-image upload, with each operation returning an RxJava type that
 * carries its result.
 */
package pelriTia.location;

import android.net.Uri;
import android.support.v4.util.Pair;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.storage.UploadTask;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import pelriTia.models.VerifyPhoneNumberResult;

public interface AuthService {

    Single<VerifyPhoneNumberResult> verifyPhoneNumber(String phoneNumber, PhoneAuthProvider.ForceResendingToken forceResendingToken);

    Single<String> generateInviteCode(String circleId);

    Flowable<UploadTask.TaskSnapshot> uploadProfileImage(String uid, Uri uri, int width, String fileName);

    Completable updateName(String name);

    /**
     * In AuthServiceImpl the Boolean is true when the signed-in user owned no circle before this
     * sign-in created one.
     */
    Maybe<Pair<com.google.firebase.auth.AuthResult, Boolean>> signIn(String phoneNumber, String verificationId, String smsCode);
}
