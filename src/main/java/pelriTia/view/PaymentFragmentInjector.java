/*
 * Static setters that copy the view model, location provider and auth repository into
 * PaymentFragment's public fields; they have to run before the fragment builds its view or loads
 * its map.
 */
package pelriTia.view;

import pelriTia.repository.AuthRepository;
import pelriTia.viewmodels.PaymentViewModel;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class PaymentFragmentInjector {

    public static void injectViewModel(PaymentFragment fragment, PaymentViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectReactiveLocation(PaymentFragment fragment, ReactiveLocationProvider reactiveLocation) {
        fragment.reactiveLocation = reactiveLocation;
    }

    public static void injectUserRepository(PaymentFragment fragment, AuthRepository userRepository) {
        fragment.userRepository = userRepository;
    }
}
