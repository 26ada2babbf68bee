/*
 * Builds a SignUpViewModel for a SignUpFragment. get() runs through createViewModel to the static
 * helpers, which take the auth service and the fragment from their providers and give them to
 * SignUpViewModelModule. That module builds a new SignUpViewModelImpl from the fragment's
 * resources and lifecycle each time. A null result is rejected with NullPointerException.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.location.AuthService;
import pelriTia.view.SignUpFragment;
import pelriTia.viewmodels.SignUpViewModel;

public final class SignUpViewModelFactory implements Factory<SignUpViewModel> {
    private SignUpViewModelModule module;

    private Provider<AuthService> userServiceProvider;
    /**
     * Must hand back an attached fragment, since its resources and lifecycle are read when the
     * view model is built.
     */
    private Provider<SignUpFragment> viewProvider;

    public SignUpViewModelFactory(SignUpViewModelModule module, Provider<AuthService> userServiceProvider, Provider<SignUpFragment> viewProvider) {
        this.module = module;
        this.userServiceProvider = userServiceProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public SignUpViewModel get() {
        return createViewModel();
    }

    public SignUpViewModel createViewModel() {
        return createViewModelFromProviders(this.module, this.userServiceProvider, this.viewProvider);
    }

    public static SignUpViewModel createViewModelFromProviders(SignUpViewModelModule module, Provider<AuthService> userServiceProvider, Provider<SignUpFragment> viewProvider) {
        // The service provider is asked before the view provider, on every call.
        return provideViewModel(module, userServiceProvider.get(),
            viewProvider.get());
    }

    public static SignUpViewModel provideViewModel(SignUpViewModelModule instance, AuthService userService, SignUpFragment view) {
        return Preconditions.checkNotNull(instance.provideSignUpViewModel(userService, view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
