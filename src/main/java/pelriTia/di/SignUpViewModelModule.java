/*
 * Builds a SignUpViewModelImpl from the auth service and the given fragment's resources and
 * lifecycle, so each SignUpFragment gets its own view model.
 */
package pelriTia.di;

import pelriTia.location.AuthService;
import pelriTia.view.SignUpFragment;
import pelriTia.viewmodels.SignUpViewModel;
import pelriTia.viewmodels.SignUpViewModelImpl;

public final class SignUpViewModelModule {
    public final SignUpViewModel provideSignUpViewModel(
            AuthService userService,
            SignUpFragment view
    ) {
        return new SignUpViewModelImpl(userService, view.getResources(), view.getLifecycle());
    }
}
