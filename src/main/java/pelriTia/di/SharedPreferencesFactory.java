/*
 * Supplies the SharedPreferences file named "Shared" that AppModule opens. get() goes through
 * resolve() and resolveFromModule to provideSharedPreferences, and the module asks the context for
 * that file on every call.
 */
package pelriTia.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    @Override
    public SharedPreferences get() {
        return resolve();
    }

    public SharedPreferencesFactory(AppModule module) {
        this.module = module;
    }

    public SharedPreferences resolve() {
        return resolveFromModule(this.module);
    }

    public static SharedPreferences resolveFromModule(AppModule module) {
        return provideSharedPreferences(module);
    }

    public static SharedPreferencesFactory create(AppModule module) {
        return new SharedPreferencesFactory(module);
    }

    public static SharedPreferences provideSharedPreferences(AppModule instance) {
        // A null from the module is turned into a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideSharedPreferences(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
