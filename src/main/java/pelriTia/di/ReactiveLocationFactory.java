/*
 * Supplies a ReactiveLocationProvider built from the module's context. get() passes through
 * resolve() and resolveFromModule to provideReactiveLocation, and each call creates a new provider
 * object.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class ReactiveLocationFactory implements Factory<ReactiveLocationProvider> {
    private final AppModule module;

    @Override
    public ReactiveLocationProvider get() {
        return resolve();
    }

    public ReactiveLocationFactory(AppModule module) {
        this.module = module;
    }

    public ReactiveLocationProvider resolve() {
        return resolveFromModule(this.module);
    }

    public static ReactiveLocationProvider resolveFromModule(AppModule module) {
        return provideReactiveLocation(module);
    }

    public static ReactiveLocationFactory create(AppModule module) {
        return new ReactiveLocationFactory(module);
    }

    public static ReactiveLocationProvider provideReactiveLocation(AppModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with the given
        // message, and otherwise the provider is returned as is.
        return Preconditions.checkNotNull(instance.provideReactiveLocation(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
