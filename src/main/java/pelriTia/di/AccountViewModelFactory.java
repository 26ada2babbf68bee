/*
 * Builds an EditProfileViewModel on demand for dependency injection. get() passes the stored
 * module and providers to create, which pulls one instance from each provider and hands them to
 * the module's provideAccountViewModel. The result is checked before it is returned, so a null
 * from the module becomes a NullPointerException instead of a null view model. No instance is
 * cached, so each get() builds a new view model.
 */
package pelriTia.di;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.location.AuthService;
import pelriTia.view.AccountFragment;
import pelriTia.viewmodels.EditProfileViewModel;

/**
 * get() ends in proxyProvideAccountViewModel, so changes to how the view model is
 * built belong in the module.
 */
public final class AccountViewModelFactory implements dagger.internal.Factory<EditProfileViewModel> {

    public EditProfileViewModel get() {
        return create(this.module, this.userRepositoryProvider, this.userServiceProvider, this.viewProvider, this.userProvider);
    }

    public static EditProfileViewModel create(AccountViewModelModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<AuthService> userServiceProvider, javax.inject.Provider<AccountFragment> viewProvider, javax.inject.Provider<io.reactivex.Observable<User>> userProvider) {
        // The providers are read in argument order on every call, so a provider that is not scoped
        // hands out fresh dependencies each time.
        return proxyProvideAccountViewModel(module, userRepositoryProvider.get(), userServiceProvider.get(), viewProvider.get(), userProvider.get());
    }

    public static EditProfileViewModel proxyProvideAccountViewModel(AccountViewModelModule instance, AuthRepository userRepository, AuthService userService, AccountFragment view, io.reactivex.Observable<User> user) {
        // checkNotNull throws a NullPointerException with the message below if the module returns
        // null.
        return dagger.internal.Preconditions.checkNotNull(instance.provideAccountViewModel(userRepository, userService, view, user), "Cannot return null from a non-@Nullable @Provides method");
    }

    private AccountViewModelModule module;
    private javax.inject.Provider<AuthRepository> userRepositoryProvider;
    private javax.inject.Provider<AuthService> userServiceProvider;
    private javax.inject.Provider<AccountFragment> viewProvider;
    private javax.inject.Provider<io.reactivex.Observable<User>> userProvider;

    public AccountViewModelFactory(AccountViewModelModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<AuthService> userServiceProvider, javax.inject.Provider<AccountFragment> viewProvider, javax.inject.Provider<io.reactivex.Observable<User>> userProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.userServiceProvider = userServiceProvider;
        this.viewProvider = viewProvider;
        this.userProvider = userProvider;
    }
}
