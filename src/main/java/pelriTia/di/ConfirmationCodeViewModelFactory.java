/*
 * Supplies ConfirmationCodeViewModel instances to dependency injection. It reads an AuthService
 * and the ConfirmationCodeFragment from their providers and passes them to the module's
 * provideConfirmationCodeViewModel. get() goes through create, and create goes through the proxy
 * method, which refuses a null result.
 */
package pelriTia.di;

import pelriTia.location.AuthService;
import pelriTia.view.ConfirmationCodeFragment;
import pelriTia.viewmodels.ConfirmationCodeViewModel;

/**
 * Each get() call builds a new ConfirmationCodeViewModel, and nothing is cached here.
 */
public final class ConfirmationCodeViewModelFactory implements dagger.internal.Factory<ConfirmationCodeViewModel> {

    public ConfirmationCodeViewModel get() {
        return create(this.module, this.userServiceProvider, this.viewProvider);
    }

    public static ConfirmationCodeViewModel create(ConfirmationCodeViewModelModule module, javax.inject.Provider<AuthService> userServiceProvider, javax.inject.Provider<ConfirmationCodeFragment> viewProvider) {
        // Both providers are queried on every call, the service first, before the module runs.
        return proxyProvideConfirmationCodeViewModel(module, userServiceProvider.get(), viewProvider.get());
    }

    public static ConfirmationCodeViewModel proxyProvideConfirmationCodeViewModel(ConfirmationCodeViewModelModule instance, AuthService userService, ConfirmationCodeFragment view) {
        // If the module returns null, a NullPointerException with this message is thrown instead
        // of returning null.
        return dagger.internal.Preconditions.checkNotNull(instance.provideConfirmationCodeViewModel(userService, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ConfirmationCodeViewModelModule module;
    private javax.inject.Provider<AuthService> userServiceProvider;
    private javax.inject.Provider<ConfirmationCodeFragment> viewProvider;

    /**
     * Only stores its arguments, and no provider is read until get() is called.
     */
    public ConfirmationCodeViewModelFactory(ConfirmationCodeViewModelModule module, javax.inject.Provider<AuthService> userServiceProvider, javax.inject.Provider<ConfirmationCodeFragment> viewProvider) {
        this.module = module;
        this.userServiceProvider = userServiceProvider;
        this.viewProvider = viewProvider;
    }
}
