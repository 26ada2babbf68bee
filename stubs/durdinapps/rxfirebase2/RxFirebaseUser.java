// Stand-in for RxFirebase2's RxFirebaseUser: the user's ID token as a Maybe.
package durdinapps.rxfirebase2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import io.reactivex.Maybe;

public class RxFirebaseUser {
    public static Maybe<GetTokenResult> getIdToken(FirebaseUser user, boolean forceRefresh) {
        return Maybe.defer(() -> {
            Task<GetTokenResult> task = user.getIdToken(forceRefresh);
            // Unlike RxFirebase2, this does not wait for a pending task.
            return task.isSuccessful() ? Maybe.just(task.getResult()) : Maybe.<GetTokenResult>error(task.getException());
        });
    }
}
