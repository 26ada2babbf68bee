/*
 * Supplies the LocationScheduler in the form of a Dagger Factory. get() goes through resolve() and
 * resolveFromModule to provideLocationService, and the module builds a new JobLocationScheduler,
 * fused location client and job dispatcher each time.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pelriTia.location.LocationScheduler;

public final class LocationServiceFactory implements Factory<LocationScheduler> {
    private final AppModule module;

    @Override
    public LocationScheduler get() {
        return resolve();
    }

    public LocationServiceFactory(AppModule module) {
        this.module = module;
    }

    public LocationScheduler resolve() {
        return resolveFromModule(this.module);
    }

    public static LocationScheduler resolveFromModule(AppModule module) {
        return provideLocationService(module);
    }

    public static LocationServiceFactory create(AppModule module) {
        return new LocationServiceFactory(module);
    }

    public static LocationScheduler provideLocationService(AppModule instance) {
        // A null scheduler from the module fails here with NullPointerException and this message.
        return Preconditions.checkNotNull(instance.provideLocationService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
