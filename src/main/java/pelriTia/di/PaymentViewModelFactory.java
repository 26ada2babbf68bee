/*
 * Builds a PaymentViewModel for a PaymentFragment. get() runs through createViewModel to the
 * static helpers, which fetch the auth repository and the fragment from their providers and pass
 * them to PaymentViewModelModule. That module wraps the fragment's lifecycle in a new
 * PaymentViewModelImpl on each call, and a null result is rejected with NullPointerException.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.repository.AuthRepository;
import pelriTia.view.PaymentFragment;
import pelriTia.viewmodels.PaymentViewModel;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
    private PaymentViewModelModule module;

    private Provider<AuthRepository> userRepositoryProvider;
    /**
     * Must yield the fragment being injected, because its lifecycle is what the view model
     * follows.
     */
    private Provider<PaymentFragment> viewProvider;

    public PaymentViewModelFactory(PaymentViewModelModule module, Provider<AuthRepository> userRepositoryProvider, Provider<PaymentFragment> viewProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public PaymentViewModel get() {
        return createViewModel();
    }

    public PaymentViewModel createViewModel() {
        return createViewModelFromProviders(this.module, this.userRepositoryProvider, this.viewProvider);
    }

    public static PaymentViewModel createViewModelFromProviders(PaymentViewModelModule module, Provider<AuthRepository> userRepositoryProvider, Provider<PaymentFragment> viewProvider) {
        // The repository provider is asked first, then the view provider, on every call.
        return provideViewModel(module, userRepositoryProvider.get(),
            viewProvider.get());
    }

    public static PaymentViewModel provideViewModel(PaymentViewModelModule instance, AuthRepository userRepository, PaymentFragment view) {
        return Preconditions.checkNotNull(instance.providePaymentViewModel(userRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
