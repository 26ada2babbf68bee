/*
 * Supplies the current-user Observable to dependency injection. get() reads an AuthRepository from
 * its provider and hands it through proxyProvideUser to UserModule.provideUser, which rejects a
 * null result. Each get() calls the module again, so each call returns a new shared observable
 * instead of reusing one instance.
 */
package pelriTia.di;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;

public final class UserObservableFactory implements dagger.internal.Factory<io.reactivex.Observable<User>> {

    public UserObservableFactory(UserModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public io.reactivex.Observable<User> get() {
        return provideUser(this.module, this.userRepositoryProvider);
    }

    public static io.reactivex.Observable<User> provideUser(UserModule instance, javax.inject.Provider<AuthRepository> userRepositoryProvider) {
        // The provider is read on every call, not once at construction.
        return proxyProvideUser(instance, userRepositoryProvider.get());
    }

    /**
     * Only stores its arguments. No repository call happens until get() runs.
     */
    public static UserObservableFactory create(UserModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider) {
        return new UserObservableFactory(module, userRepositoryProvider);
    }

    public static io.reactivex.Observable<User> proxyProvideUser(UserModule instance, AuthRepository userRepository) {
        // A null from the module becomes a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideUser(userRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    private final UserModule module;
    private final javax.inject.Provider<AuthRepository> userRepositoryProvider;
}
