package pelriTia.di;

import pelriTia.location.AuthService;
import pelriTia.view.ConfirmationCodeFragment;
import pelriTia.viewmodels.ConfirmationCodeViewModel;

/**
 * Each b() or get() call builds a new ConfirmationCodeViewModel, and nothing is cached here.
 */
public final class ConfirmationCodeViewModelFactory implements dagger.a.c_2<ConfirmationCodeViewModel> {
    @Override
    public ConfirmationCodeViewModel b() {
        return this.get();
    }

    public ConfirmationCodeViewModel get() {
        return create(this.module, this.userServiceProvider, this.viewProvider);
    }

    public static ConfirmationCodeViewModel create(ConfirmationCodeViewModelModule module, javax.a.a_2<AuthService> userServiceProvider, javax.a.a_2<ConfirmationCodeFragment> viewProvider) {
        // Both providers are asked for a value on every call, the service first and then the view.
        return proxyProvideConfirmationCodeViewModel(module, userServiceProvider.b(), viewProvider.b());
    }

    public static ConfirmationCodeViewModel proxyProvideConfirmationCodeViewModel(ConfirmationCodeViewModelModule instance, AuthService userService, ConfirmationCodeFragment view) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideConfirmationCodeViewModel(userService, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ConfirmationCodeViewModelModule module;
    private javax.a.a_2<AuthService> userServiceProvider;
    private javax.a.a_2<ConfirmationCodeFragment> viewProvider;
}
