package pelriTia.di;

import android.content.SharedPreferences;

import pelriTia.location.UserListService;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.FindFriendsFragment;
import pelriTia.viewmodels.FindFriendsViewModel;
import pelriTia.viewmodels.FindFriendsViewModelImpl;

public final class FindFriendsViewModelModule {

    public final FindFriendsViewModel provideFindFriendsViewModel(AuthRepository userRepository, CircleRepository circleRepository, UserListService circlesService, SharedPreferences sharedPreferences, FindFriendsFragment view) {
        // Of the fragment, only its lifecycle is passed on. The repositories, the service and the
        // preferences come from their own providers.
        return new FindFriendsViewModelImpl(userRepository, circleRepository, circlesService, sharedPreferences, view.getLifecycle());
    }
}
