/*
 * Builds a ConfirmationCodeViewModelImpl from the AuthService and the fragment's resources and
 * lifecycle, all read when the method is called, and returns it as a ConfirmationCodeViewModel.
 */
package pelriTia.di;

import pelriTia.location.AuthService;
import pelriTia.view.ConfirmationCodeFragment;
import pelriTia.viewmodels.ConfirmationCodeViewModel;
import pelriTia.viewmodels.ConfirmationCodeViewModelImpl;

public final class ConfirmationCodeViewModelModule {
    public final ConfirmationCodeViewModel provideConfirmationCodeViewModel(AuthService userService, ConfirmationCodeFragment view) {
        return new ConfirmationCodeViewModelImpl(userService, view.getResources(), view.getLifecycle());
    }
}
