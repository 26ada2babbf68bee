/*
 * Declares the auth and user-profile operations: phone verification and sign-in, streams of the
 * current user and its location flag, and completables that update profile fields or sign out.
 */
package pelriTia.repository;

import android.location.Location;

import com.google.firebase.auth.PhoneAuthProvider;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import pelriTia.models.User;
import pelriTia.models.VerifyPhoneNumberResult;

public interface AuthRepository {
    Single<VerifyPhoneNumberResult> verifyPhoneNumber(String phoneNumber, PhoneAuthProvider.ForceResendingToken forceResendingToken);
    Maybe<com.google.firebase.auth.AuthResult> signInWithPhoneCode(String phoneNumber, String verificationId, String smsCode);
    Flowable<User> getCurrentUser();
    Flowable<Boolean> isLocationEnabled();
    /**
     * Emits whether a user is signed in; the location jobs read only its first value and upload
     * only when it is true.
     */
    Observable<Boolean> observeAuthState();
    Completable updateLocation(Location location);
    Completable updateDisplayName(String name);
    Completable updateProfile(String smallUrl, String largeUrl);
    Completable setLocationEnabled(boolean enabled);
    Completable signOut();
    Completable updateEmail(String email);
}
