package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.location.AuthService;
import pelriTia.view.CircleInviteFragment;
import pelriTia.viewmodels.CircleInviteViewModelImpl;
import pelriTia.viewmodels.PhoneEntryViewModel;

public final class CircleInviteViewModelModule {
    /**
     * Callers receive it as a PhoneEntryViewModel, even though the object built is a
     * CircleInviteViewModelImpl.
     */
    public final PhoneEntryViewModel provideCircleInviteViewModel(
            AuthService userService,
            AuthRepository userRepository,
            CircleRepository circleRepository,
            CircleInviteFragment inviteView
    ) {
        // Resources and lifecycle both come from the fragment, so each CircleInviteFragment
        // needs its own view model.
        return new CircleInviteViewModelImpl(userService, userRepository,
            circleRepository, inviteView.getResources(), inviteView.getLifecycle());
    }
}
