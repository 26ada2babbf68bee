/*
 * Supplies the CircleRepository from AppModule in the form of a Dagger Factory. get() goes through
 * resolve() and resolveFromModule to provideCircleRepository, and each call builds a new
 * CircleRepositoryImpl over the root database reference.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pelriTia.repository.CircleRepository;

public final class CircleRepositoryFactory implements Factory<CircleRepository> {
    private final AppModule module;

    @Override
    public CircleRepository get() {
        return resolve();
    }

    public CircleRepositoryFactory(AppModule module) {
        this.module = module;
    }

    public CircleRepository resolve() {
        return resolveFromModule(this.module);
    }

    public static CircleRepository resolveFromModule(AppModule module) {
        return provideCircleRepository(module);
    }

    public static CircleRepositoryFactory create(AppModule module) {
        return new CircleRepositoryFactory(module);
    }

    public static CircleRepository provideCircleRepository(AppModule instance) {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideCircleRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
