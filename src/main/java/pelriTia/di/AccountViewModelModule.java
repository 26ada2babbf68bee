package pelriTia.di;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.location.AuthService;
import pelriTia.view.AccountFragment;
import pelriTia.viewmodels.AccountViewModelImpl;
import pelriTia.viewmodels.EditProfileViewModel;

public final class AccountViewModelModule {
    /**
     * Returned as EditProfileViewModel. The constructor takes the user before the lifecycle,
     * which is not this method's parameter order.
     */
    public final EditProfileViewModel provideAccountViewModel(AuthRepository userRepository, AuthService userService, AccountFragment view, io.reactivex.Observable<User> user) {
        return new AccountViewModelImpl(userRepository, userService, user, view.getLifecycle());
    }
}
