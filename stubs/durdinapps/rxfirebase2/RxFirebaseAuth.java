// Stand-in for RxFirebase2's RxFirebaseAuth: Rx wrappers over the FirebaseAuth stand-in.
package durdinapps.rxfirebase2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public class RxFirebaseAuth {
    /** Emits the auth object at once and on every sign-in and sign-out, until disposed. */
    public static Observable<FirebaseAuth> observeAuthState(FirebaseAuth firebaseAuth) {
        return Observable.create(emitter -> {
            FirebaseAuth.AuthStateListener listener = emitter::onNext;
            emitter.setCancellable(() -> firebaseAuth.removeAuthStateListener(listener));
            firebaseAuth.addAuthStateListener(listener);
        });
    }

    public static Maybe<AuthResult> signInWithCredential(FirebaseAuth firebaseAuth, AuthCredential credential) {
        return Maybe.defer(() -> {
            Task<AuthResult> task = firebaseAuth.signInWithCredential(credential);
            return task.isSuccessful() ? Maybe.just(task.getResult()) : Maybe.<AuthResult>error(task.getException());
        });
    }
}
