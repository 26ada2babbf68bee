/*
 * Supplies the AuthRepository in the form of a Dagger Factory. get() goes through resolve() and
 * resolveFromModule to provideUserRepository, and each call builds a new FirebaseAccountRepository
 * over the Firebase instances and the default preferences.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pelriTia.repository.AuthRepository;

public final class UserRepositoryFactory implements Factory<AuthRepository> {
    private final AppModule module;

    @Override
    public AuthRepository get() {
        return resolve();
    }

    public UserRepositoryFactory(AppModule module) {
        this.module = module;
    }

    public AuthRepository resolve() {
        return resolveFromModule(this.module);
    }

    public static AuthRepository resolveFromModule(AppModule module) {
        return provideUserRepository(module);
    }

    public static UserRepositoryFactory create(AppModule module) {
        return new UserRepositoryFactory(module);
    }

    public static AuthRepository provideUserRepository(AppModule instance) {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideUserRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
