/*
 * Wraps Firebase phone authentication and Storage uploads in RxJava types. verifyPhoneNumber
 * yields a Triple whose filled slots show the outcome: a credential on instant verification, a
 * verification id and resend token when a code is sent, or only the id when auto-retrieval times
 * out. That id plus the SMS code go to signInWithSmsCode, which builds a credential and signs in
 * through signInWithCredential. uploadStream streams an InputStream to a storage reference and
 * emits progress snapshots through TaskEmitter.
 */
package pelriTia.utils;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import durdinapps.rxfirebase2.RxFirebaseAuth;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

public final class RxPhoneAuthKt {
    /**
     * Kotlin default-argument bridge: when bit 2 (value 4) of the mask is set, null is passed as
     * the token, so no resend is forced.
     */
    public static Single verifyPhoneNumber$default(SingletonHolder.Companion companion, PhoneAuthProvider phoneAuthProvider,
            String phoneNumber, PhoneAuthProvider.ForceResendingToken forceResendingToken, int mask, Object marker) {
        return verifyPhoneNumber(companion, phoneAuthProvider, phoneNumber,
                (mask & 4) != 0 ? null : forceResendingToken);
    }

    public static final Single<Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>> verifyPhoneNumber(
            SingletonHolder.Companion companion, final PhoneAuthProvider phoneAuthProvider, final String phoneNumber,
            final PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        Single<Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>> single = Single.create(
                new SingleOnSubscribe<Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>>() {
            @Override
            public final void subscribe(
                    final SingleEmitter<Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>> emitter) {
                PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                        // A Single keeps only its first outcome; later onSuccess calls, such as a
                        // timeout after onCodeSent, are ignored by the emitter.
                        emitter.onSuccess(new Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>(
                                null, null, phoneAuthCredential));
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        emitter.onSuccess(new Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>(
                                verificationId, token, null));
                    }

                    @Override
                    public void onCodeAutoRetrievalTimeOut(String verificationId) {
                        emitter.onSuccess(new Triple<String, PhoneAuthProvider.ForceResendingToken, PhoneAuthCredential>(
                                verificationId, null, null));
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException firebaseException) {
                        // A null exception is replaced so the emitter never receives null, which
                        // RxJava 2 rejects.
                        emitter.onError(firebaseException == null
                                ? new FirebaseException("Verify phone number failed.") : firebaseException);
                    }
                };
                // Verification starts anew on each subscription; the 60-second timeout bounds SMS
                // auto-retrieval, callbacks run on the main thread, and a non-null token forces
                // the code to be resent.
                phoneAuthProvider.verifyPhoneNumber(phoneNumber, 60L, TimeUnit.SECONDS, com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD,
                        callbacks, forceResendingToken);
            }
        });
        return single;
    }

    public static final Maybe<AuthResult> signInWithSmsCode(final SingletonHolder.Companion companion,
            final FirebaseAuth firebaseAuth, final String verificationId, final String smsCode) {
        // Deferring builds the credential at subscription, so an exception from getCredential
        // reaches the subscriber as an error instead of being thrown to the caller.
        Maybe<AuthResult> maybe = Maybe.defer(new Callable<Maybe<AuthResult>>() {
            @Override
            public final Maybe<AuthResult> call() {
                PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, smsCode);
                return signInWithCredential(companion, firebaseAuth, phoneAuthCredential);
            }
        });
        return maybe;
    }

    public static final Maybe<AuthResult> signInWithCredential(SingletonHolder.Companion companion, FirebaseAuth firebaseAuth,
            PhoneAuthCredential phoneAuthCredential) {
        Maybe<AuthResult> maybe = RxFirebaseAuth.signInWithCredential(firebaseAuth, phoneAuthCredential);
        return maybe;
    }

    public static final Observable<UploadTask.TaskSnapshot> uploadStream(final StorageReference storageRef,
            final InputStream stream) {
        Observable<UploadTask.TaskSnapshot> create = Observable.create(new ObservableOnSubscribe<UploadTask.TaskSnapshot>() {
            @Override
            public final void subscribe(ObservableEmitter<UploadTask.TaskSnapshot> emitter) {
                TaskEmitter.Companion companion = TaskEmitter.Companion;
                // putStream runs at subscription, so each subscriber starts a separate upload
                // reading the same stream.
                UploadTask uploadTask = storageRef.putStream(stream);
                companion.bindTo(emitter, uploadTask);
            }
        });
        return create;
    }
}
