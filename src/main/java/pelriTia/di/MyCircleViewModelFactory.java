/*
 * Supplies MyCircleViewModel instances to dependency injection. get() passes the module and three
 * providers to create, which reads a CircleRepository, an AuthRepository and the
 * MyCirclesDialogFragment. create then forwards them to the module's provideMyCircleViewModel. The
 * proxy method checks the result, so a null from the module shows up as a NullPointerException.
 */
package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.MyCirclesDialogFragment;
import pelriTia.viewmodels.MyCircleViewModel;

/**
 * Each get() call builds a new MyCircleViewModel, and nothing is cached here.
 */
public final class MyCircleViewModelFactory implements dagger.internal.Factory<MyCircleViewModel> {

    public MyCircleViewModel get() {
        // The circle repository comes first, then the AuthRepository held in
        // userRepositoryProvider. create and the proxy keep the same order.
        return create(this.module, this.circleRepositoryProvider, this.userRepositoryProvider, this.viewProvider);
    }

    public static MyCircleViewModel create(MyCircleViewModelModule module, javax.inject.Provider<CircleRepository> circleRepositoryProvider, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<MyCirclesDialogFragment> viewProvider) {
        // Each provider is read on every call, so unscoped providers give fresh dependencies to
        // each view model.
        return proxyProvideMyCircleViewModel(module, circleRepositoryProvider.get(), userRepositoryProvider.get(), viewProvider.get());
    }

    public static MyCircleViewModel proxyProvideMyCircleViewModel(MyCircleViewModelModule instance, CircleRepository circleRepository, AuthRepository userRepository, MyCirclesDialogFragment view) {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideMyCircleViewModel(circleRepository, userRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private MyCircleViewModelModule module;
    private javax.inject.Provider<CircleRepository> circleRepositoryProvider;
    private javax.inject.Provider<AuthRepository> userRepositoryProvider;
    private javax.inject.Provider<MyCirclesDialogFragment> viewProvider;

    /**
     * Only stores its arguments, and no provider is read until get() runs.
     */
    public MyCircleViewModelFactory(MyCircleViewModelModule module, javax.inject.Provider<CircleRepository> circleRepositoryProvider, javax.inject.Provider<AuthRepository> userRepositoryProvider, javax.inject.Provider<MyCirclesDialogFragment> viewProvider) {
        this.module = module;
        this.circleRepositoryProvider = circleRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.viewProvider = viewProvider;
    }
}
