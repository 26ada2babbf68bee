package pelriTia.di;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.location.AuthService;
import pelriTia.view.AccountFragment;
import pelriTia.viewmodels.EditProfileViewModel;

/**
 * Both b() and get() end in proxyProvideAccountViewModel, so changes to how the view model is
 * built belong in the module.
 */
public final class AccountViewModelFactory implements dagger.a.c_2<EditProfileViewModel> {
    @Override
    public EditProfileViewModel b() {
        return this.get();
    }

    public EditProfileViewModel get() {
        return create(this.module, this.userRepositoryProvider, this.userServiceProvider, this.viewProvider, this.userProvider);
    }

    public static EditProfileViewModel create(AccountViewModelModule module, javax.a.a_2<AuthRepository> userRepositoryProvider, javax.a.a_2<AuthService> userServiceProvider, javax.a.a_2<AccountFragment> viewProvider, javax.a.a_2<io.reactivex.r<User>> userProvider) {
        // Every call asks each provider for a value and builds a new view model, because the
        // module always calls new.
        return proxyProvideAccountViewModel(module, userRepositoryProvider.b(), userServiceProvider.b(), viewProvider.b(), userProvider.b());
    }

    public static EditProfileViewModel proxyProvideAccountViewModel(AccountViewModelModule instance, AuthRepository userRepository, AuthService userService, AccountFragment view, io.reactivex.r<User> user) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideAccountViewModel(userRepository, userService, view, user), "Cannot return null from a non-@Nullable @Provides method");
    }

    private AccountViewModelModule module;
    private javax.a.a_2<AuthRepository> userRepositoryProvider;
    private javax.a.a_2<AuthService> userServiceProvider;
    private javax.a.a_2<AccountFragment> viewProvider;
    private javax.a.a_2<io.reactivex.r<User>> userProvider;
}
