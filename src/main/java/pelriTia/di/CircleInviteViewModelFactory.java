/*
 * Builds the PhoneEntryViewModel for a CircleInviteFragment. get() runs through createViewModel to
 * createViewModelFromProviders, which pulls the auth service, auth repository, circle repository
 * and the fragment from their providers and hands them to CircleInviteViewModelModule. The module
 * makes a new CircleInviteViewModelImpl from the fragment's resources and lifecycle on each call,
 * so the fragment provider must yield an attached fragment. A null result is rejected with
 * NullPointerException.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.location.AuthService;
import pelriTia.view.CircleInviteFragment;
import pelriTia.viewmodels.PhoneEntryViewModel;

public final class CircleInviteViewModelFactory implements Factory<PhoneEntryViewModel> {
    private CircleInviteViewModelModule module;

    private Provider<AuthService> userServiceProvider;
    private Provider<AuthRepository> userRepositoryProvider;
    private Provider<CircleRepository> circleRepositoryProvider;
    /**
     * Supplies the fragment being injected, and the view model is tied to that fragment's
     * resources and lifecycle.
     */
    private Provider<CircleInviteFragment> viewProvider;

    public CircleInviteViewModelFactory(CircleInviteViewModelModule module, Provider<AuthService> userServiceProvider, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider, Provider<CircleInviteFragment> viewProvider) {
        this.module = module;
        this.userServiceProvider = userServiceProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.circleRepositoryProvider = circleRepositoryProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public PhoneEntryViewModel get() {
        return createViewModel();
    }

    public PhoneEntryViewModel createViewModel() {
        return createViewModelFromProviders(this.module, this.userServiceProvider, this.userRepositoryProvider, this.circleRepositoryProvider, this.viewProvider);
    }

    public static PhoneEntryViewModel createViewModelFromProviders(CircleInviteViewModelModule module, Provider<AuthService> userServiceProvider, Provider<AuthRepository> userRepositoryProvider, Provider<CircleRepository> circleRepositoryProvider, Provider<CircleInviteFragment> viewProvider) {
        // The providers are asked again on every call, in parameter order: service, user
        // repository, circle repository, then view. If one of them throws, no view model is built.
        return provideViewModel(module, userServiceProvider.get(), userRepositoryProvider.get(), circleRepositoryProvider.get(), viewProvider.get());
    }

    public static PhoneEntryViewModel provideViewModel(CircleInviteViewModelModule instance, AuthService userService, AuthRepository userRepository, CircleRepository circleRepository, CircleInviteFragment view) {
        // checkNotNull passes a non-null view model through unchanged and throws
        // NullPointerException with this message otherwise.
        return Preconditions.checkNotNull(instance.provideCircleInviteViewModel(userService, userRepository, circleRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
