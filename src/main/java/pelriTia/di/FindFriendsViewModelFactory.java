/*
 * Supplies FindFriendsViewModel instances to dependency injection from five dependencies: an
 * AuthRepository, a CircleRepository, a UserListService, SharedPreferences and the
 * FindFriendsFragment. get() forwards the stored module and providers to create. create reads one
 * value from each provider and passes them through the proxy method to the module's
 * provideFindFriendsViewModel. The proxy rejects a null result, so callers of get() never receive
 * null.
 */
package pelriTia.di;

import android.content.SharedPreferences;

import pelriTia.location.UserListService;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.FindFriendsFragment;
import pelriTia.viewmodels.FindFriendsViewModel;

/**
 * Each get() call builds a new FindFriendsViewModel, and nothing is cached here.
 */
public final class FindFriendsViewModelFactory implements dagger.internal.Factory<FindFriendsViewModel> {

    public FindFriendsViewModel get() {
        // The field names differ from the types they hold: circlesServiceProvider supplies a
        // UserListService, and userRepositoryProvider supplies an AuthRepository.
        return create(this.module, this.userRepositoryProvider, this.circleRepositoryProvider, this.circlesServiceProvider, this.sharedPreferencesProvider, this.viewProvider);
    }

    public static FindFriendsViewModel create(FindFriendsViewModelModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<CircleRepository> circleRepositoryProvider, javax.inject.Provider<UserListService> circlesServiceProvider, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<FindFriendsFragment> viewProvider) {
        // Each provider is read once per call in the listed order, so unscoped providers give
        // fresh dependencies to every view model.
        return proxyProvideFindFriendsViewModel(module, userRepositoryProvider.get(), circleRepositoryProvider.get(), circlesServiceProvider.get(), sharedPreferencesProvider.get(), viewProvider.get());
    }

    public static FindFriendsViewModel proxyProvideFindFriendsViewModel(FindFriendsViewModelModule instance, AuthRepository userRepository, CircleRepository circleRepository, UserListService circlesService, SharedPreferences sharedPreferences, FindFriendsFragment view) {
        // A null from the module becomes a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideFindFriendsViewModel(userRepository, circleRepository, circlesService, sharedPreferences, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The same module instance is reused by every get() call.
     */
    private FindFriendsViewModelModule module;
    private javax.inject.Provider<AuthRepository> userRepositoryProvider;
    private javax.inject.Provider<CircleRepository> circleRepositoryProvider;
    private javax.inject.Provider<UserListService> circlesServiceProvider;
    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    private javax.inject.Provider<FindFriendsFragment> viewProvider;

    /**
     * Only stores the module and the five providers, and nothing is read until get() runs.
     */
    public FindFriendsViewModelFactory(FindFriendsViewModelModule module, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<CircleRepository> circleRepositoryProvider, javax.inject.Provider<UserListService> circlesServiceProvider, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<FindFriendsFragment> viewProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.circleRepositoryProvider = circleRepositoryProvider;
        this.circlesServiceProvider = circlesServiceProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.viewProvider = viewProvider;
    }
}
