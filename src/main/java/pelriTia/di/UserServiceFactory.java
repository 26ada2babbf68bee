/*
 * Supplies AuthService by taking four dependencies from their providers and passing them to
 * AppModule.provideUserService. get() goes through resolve() to resolveFromProviders, which calls
 * get() on the auth repository, circle repository, location repository and reactive-location
 * providers in that order. provideUserService then rejects a null result with
 * NullPointerException. The providers are asked on each call and the module builds a new
 * AuthServiceImpl each time, so every get() produces a separate service.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.repository.LocationRepository;
import pelriTia.location.AuthService;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class UserServiceFactory implements Factory<AuthService> {
    private final AppModule module;

    private final Provider<AuthRepository> userRepositoryProvider;
    private final Provider<CircleRepository> circleRepositoryProvider;
    private final Provider<LocationRepository> apiRepositoryProvider;
    /**
     * This field is a Provider wrapping the ReactiveLocationProvider, not the location provider
     * itself; get() on it returns the object the service receives.
     */
    private final Provider<ReactiveLocationProvider> reactiveLocationProvider;

    @Override
    public AuthService get() {
        return resolve();
    }

    /**
     * Nothing here checks the providers for null, so a null one fails only at the first get().
     */
    public UserServiceFactory(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider, Provider<LocationRepository> apiRepositoryProvider, Provider<ReactiveLocationProvider> reactiveLocationProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.circleRepositoryProvider = circleRepositoryProvider;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.reactiveLocationProvider = reactiveLocationProvider;
    }

    public AuthService resolve() {
        return resolveFromProviders(this.module, this.userRepositoryProvider, this.circleRepositoryProvider, this.apiRepositoryProvider, this.reactiveLocationProvider);
    }

    public static AuthService resolveFromProviders(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider, Provider<LocationRepository> apiRepositoryProvider, Provider<ReactiveLocationProvider> reactiveLocationProvider) {
        // The arguments follow provideUserService's parameters: user repository, circle
        // repository, API repository, then reactive location. Swapping two of them with the same
        // type would not be caught by the compiler.
        return provideUserService(module, userRepositoryProvider.get(),
            circleRepositoryProvider.get(), apiRepositoryProvider.get(),
            reactiveLocationProvider.get());
    }

    public static UserServiceFactory create(AppModule module, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider, Provider<LocationRepository> apiRepositoryProvider, Provider<ReactiveLocationProvider> reactiveLocationProvider) {
        // Same as calling the constructor, with the five arguments stored as given.
        return new UserServiceFactory(module, userRepositoryProvider, circleRepositoryProvider, apiRepositoryProvider, reactiveLocationProvider);
    }

    public static AuthService provideUserService(AppModule instance, AuthRepository userRepository, CircleRepository circleRepository, LocationRepository apiRepository, ReactiveLocationProvider reactiveLocation) {
        // Only a null AuthService from the module triggers the NullPointerException, and a
        // non-null one is returned as is.
        return Preconditions.checkNotNull(instance.provideUserService(userRepository, circleRepository, apiRepository, reactiveLocation), "Cannot return null from a non-@Nullable @Provides method");
    }
}
