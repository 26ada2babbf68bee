package pelriTia.di;

import pelriTia.location.AuthService;
import pelriTia.view.ConfirmationCodeFragment;
import pelriTia.viewmodels.ConfirmationCodeViewModel;
import pelriTia.viewmodels.ConfirmationCodeViewModelImpl;

public final class ConfirmationCodeViewModelModule {
    /**
     * Reads the fragment's phone number when the view model is built, so the number must already
     * be set.
     */
    public final ConfirmationCodeViewModel provideConfirmationCodeViewModel(AuthService userService, ConfirmationCodeFragment view) {
        return new ConfirmationCodeViewModelImpl(userService, view.getPhoneNumber(), view.getResources());
    }
}
