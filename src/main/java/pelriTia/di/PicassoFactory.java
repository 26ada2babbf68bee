/*
 * Supplies Picasso from AppModule in the form of a Dagger Factory. get() goes through resolve()
 * and resolveFromModule to providePicasso, and every call builds a new Picasso instance over the
 * same picasso-cache directory.
 */
package pelriTia.di;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PicassoFactory implements Factory<Picasso> {
    private final AppModule module;

    @Override
    public Picasso get() {
        return resolve();
    }

    public PicassoFactory(AppModule module) {
        this.module = module;
    }

    public Picasso resolve() {
        return resolveFromModule(this.module);
    }

    public static Picasso resolveFromModule(AppModule module) {
        return providePicasso(module);
    }

    public static PicassoFactory create(AppModule module) {
        return new PicassoFactory(module);
    }

    public static Picasso providePicasso(AppModule instance) {
        // Turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePicasso(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
