/*
 * Converts the repository's current user to an Observable and wraps it in ReplayingShare.
 * Subscribers of one returned instance share one upstream subscription, and later subscribers get
 * the latest user.
 */
package pelriTia.di;

import android.content.Context;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;

public final class UserModule {

    private final Context context;

    public UserModule(Context context) {
        this.context = context;
    }

    public final io.reactivex.Observable<User> provideUser(AuthRepository userRepository) {
        return userRepository.getCurrentUser()
                .toObservable()
                .compose(com.jakewharton.rx.ReplayingShare.instance());
    }
}
