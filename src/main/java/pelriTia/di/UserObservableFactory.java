package pelriTia.di;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;

/**
 * This factory keeps its module and provider in final fields that are set once by the constructor.
 */
public final class UserObservableFactory implements dagger.a.c_2<io.reactivex.r<User>> {
    @Override
    public io.reactivex.r<User> b() {
        return this.get();
    }

    public UserObservableFactory(UserModule module, javax.a.a_2<AuthRepository> userRepositoryProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public io.reactivex.r<User> get() {
        return provideUser(this.module, this.userRepositoryProvider);
    }

    public static io.reactivex.r<User> provideUser(UserModule instance, javax.a.a_2<AuthRepository> userRepositoryProvider) {
        return proxyProvideUser(instance, userRepositoryProvider.b());
    }

    /**
     * Only stores its arguments. No repository call happens until get() or b() runs.
     */
    public static UserObservableFactory create(UserModule module, javax.a.a_2<AuthRepository> userRepositoryProvider) {
        return new UserObservableFactory(module, userRepositoryProvider);
    }

    public static io.reactivex.r<User> proxyProvideUser(UserModule instance, AuthRepository userRepository) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideUser(userRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    private final UserModule module;
    private final javax.a.a_2<AuthRepository> userRepositoryProvider;
}
