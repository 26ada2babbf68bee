/*
 * Supplies the UserListService from AppModule.provideCircleManager, which builds a
 * BlockedUserListService over the auth and circle repositories and the default shared preferences.
 * get() goes through resolve() to resolveFromProviders, which fetches both repositories from their
 * providers and passes them on. A null result is rejected with NullPointerException.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.location.UserListService;

public final class CircleManagerFactory implements Factory<UserListService> {
    private final AppModule module;

    private final Provider<AuthRepository> userRepositoryProvider;
    private final Provider<CircleRepository> circleRepositoryProvider;

    @Override
    public UserListService get() {
        return resolve();
    }

    public CircleManagerFactory(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.circleRepositoryProvider = circleRepositoryProvider;
    }

    public UserListService resolve() {
        return resolveFromProviders(this.module, this.userRepositoryProvider, this.circleRepositoryProvider);
    }

    public static UserListService resolveFromProviders(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider) {
        // Both providers are asked on every call, user repository first, and the module builds a
        // new BlockedUserListService each time.
        return provideCircleManager(module, userRepositoryProvider.get(),
            circleRepositoryProvider.get());
    }

    public static CircleManagerFactory create(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider) {
        // Same as calling the constructor; the three arguments are stored as given, without null
        // checks.
        return new CircleManagerFactory(module, userRepositoryProvider, circleRepositoryProvider);
    }

    public static UserListService provideCircleManager(AppModule instance, AuthRepository userRepository, CircleRepository circleRepository) {
        // The null check fires only if provideCircleManager returns null, with this message on the
        // NullPointerException.
        return Preconditions.checkNotNull(instance.provideCircleManager(userRepository, circleRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
