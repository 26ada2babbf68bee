/*
 * Sets a ConfirmationCodeFragment's view model field directly so an injection step can supply it.
 */
package pelriTia.view;

import pelriTia.viewmodels.ConfirmationCodeViewModel;

public final class ConfirmationCodeFragmentInjector {
    public static void injectViewModel(ConfirmationCodeFragment fragment, ConfirmationCodeViewModel viewModel) {
        fragment.viewModel = viewModel;
    }
}
