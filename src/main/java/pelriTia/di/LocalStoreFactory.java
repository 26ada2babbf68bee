/*
 * Supplies the ContactRepository that AppModule builds from its context. get() passes through
 * resolve() and resolveFromModule to provideLocalStore, so each call constructs a new
 * ContactRepositoryImpl.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pelriTia.repository.ContactRepository;

public final class LocalStoreFactory implements Factory<ContactRepository> {
    private final AppModule module;

    @Override
    public ContactRepository get() {
        return resolve();
    }

    public LocalStoreFactory(AppModule module) {
        this.module = module;
    }

    public ContactRepository resolve() {
        return resolveFromModule(this.module);
    }

    public static ContactRepository resolveFromModule(AppModule module) {
        return provideLocalStore(module);
    }

    public static LocalStoreFactory create(AppModule module) {
        return new LocalStoreFactory(module);
    }

    public static ContactRepository provideLocalStore(AppModule instance) {
        // Throws NullPointerException with the given message if the module returns null.
        return Preconditions.checkNotNull(instance.provideLocalStore(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
