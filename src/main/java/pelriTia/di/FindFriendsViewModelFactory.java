package pelriTia.di;

import android.content.SharedPreferences;

import pelriTia.location.UserListService;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.FindFriendsFragment;
import pelriTia.viewmodels.FindFriendsViewModel;

/**
 * Each b() or get() call builds a new FindFriendsViewModel, and nothing is cached here.
 */
public final class FindFriendsViewModelFactory implements dagger.a.c_2<FindFriendsViewModel> {
    @Override
    public FindFriendsViewModel b() {
        return this.get();
    }

    public FindFriendsViewModel get() {
        return create(this.module, this.userRepositoryProvider, this.circleRepositoryProvider, this.circlesServiceProvider, this.sharedPreferencesProvider, this.viewProvider);
    }

    public static FindFriendsViewModel create(FindFriendsViewModelModule module, javax.a.a_2<AuthRepository> userRepositoryProvider, javax.a.a_2<CircleRepository> circleRepositoryProvider, javax.a.a_2<UserListService> circlesServiceProvider, javax.a.a_2<SharedPreferences> sharedPreferencesProvider, javax.a.a_2<FindFriendsFragment> viewProvider) {
        // All five providers are asked for a value on every call, in the module's parameter order.
        // Keep that order if a parameter is added.
        return proxyProvideFindFriendsViewModel(module, userRepositoryProvider.b(), circleRepositoryProvider.b(), circlesServiceProvider.b(), sharedPreferencesProvider.b(), viewProvider.b());
    }

    public static FindFriendsViewModel proxyProvideFindFriendsViewModel(FindFriendsViewModelModule instance, AuthRepository userRepository, CircleRepository circleRepository, UserListService circlesService, SharedPreferences sharedPreferences, FindFriendsFragment view) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideFindFriendsViewModel(userRepository, circleRepository, circlesService, sharedPreferences, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private FindFriendsViewModelModule module;
    private javax.a.a_2<AuthRepository> userRepositoryProvider;
    private javax.a.a_2<CircleRepository> circleRepositoryProvider;
    private javax.a.a_2<UserListService> circlesServiceProvider;
    private javax.a.a_2<SharedPreferences> sharedPreferencesProvider;
    private javax.a.a_2<FindFriendsFragment> viewProvider;
}
