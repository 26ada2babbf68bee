package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.view.PaymentFragment;
import pelriTia.viewmodels.PaymentViewModel;
import pelriTia.viewmodels.PaymentViewModelImpl;

public final class PaymentViewModelModule {
    /**
     * Built from one fragment's lifecycle, so each PaymentFragment needs its own view model.
     */
    public final PaymentViewModel providePaymentViewModel(AuthRepository userRepository, PaymentFragment view) {
        return new PaymentViewModelImpl(userRepository, view.getLifecycle());
    }
}
