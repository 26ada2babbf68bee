/*
 * Supplies the LocationRepository that AppModule builds, in the form of a Dagger Factory. A call
 * to get() goes through resolve() and resolveFromModule to provideApiRepository, and the module
 * builds a new Retrofit client and repository on each call.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pelriTia.repository.LocationRepository;

public final class ApiRepositoryFactory implements Factory<LocationRepository> {
    private final AppModule module;

    @Override
    public LocationRepository get() {
        return resolve();
    }

    public ApiRepositoryFactory(AppModule module) {
        this.module = module;
    }

    public LocationRepository resolve() {
        return resolveFromModule(this.module);
    }

    public static LocationRepository resolveFromModule(AppModule module) {
        return provideApiRepository(module);
    }

    public static ApiRepositoryFactory create(AppModule module) {
        return new ApiRepositoryFactory(module);
    }

    public static LocationRepository provideApiRepository(AppModule instance) {
        // checkNotNull throws NullPointerException with this message if the module returns null;
        // otherwise the repository passes through unchanged.
        return Preconditions.checkNotNull(instance.provideApiRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
