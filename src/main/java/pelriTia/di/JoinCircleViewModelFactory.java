/*
 * Supplies JoinCircleViewModel instances to dependency injection. get() hands the module and
 * providers to create, which reads a LocationRepository and the JoinCircleDialogFragment and
 * passes them to the module's provideJoinCircleViewModel. The proxy method turns a null result
 * into an exception.
 */
package pelriTia.di;

import pelriTia.repository.LocationRepository;
import pelriTia.view.JoinCircleDialogFragment;
import pelriTia.viewmodels.JoinCircleViewModel;

/**
 * Each get() call builds a new JoinCircleViewModel, and nothing is cached here.
 */
public final class JoinCircleViewModelFactory implements dagger.internal.Factory<JoinCircleViewModel> {

    public JoinCircleViewModel get() {
        return create(this.module, this.apiRepositoryProvider, this.viewProvider);
    }

    public static JoinCircleViewModel create(JoinCircleViewModelModule module, javax.inject.Provider<LocationRepository> apiRepositoryProvider, javax.inject.Provider<JoinCircleDialogFragment> viewProvider) {
        // apiRepositoryProvider holds a LocationRepository provider. Both providers are read again
        // on each call, the repository first.
        return proxyProvideJoinCircleViewModel(module, apiRepositoryProvider.get(), viewProvider.get());
    }

    public static JoinCircleViewModel proxyProvideJoinCircleViewModel(JoinCircleViewModelModule instance, LocationRepository apiRepository, JoinCircleDialogFragment view) {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null.
        return dagger.internal.Preconditions.checkNotNull(instance.provideJoinCircleViewModel(apiRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private JoinCircleViewModelModule module;
    private javax.inject.Provider<LocationRepository> apiRepositoryProvider;
    private javax.inject.Provider<JoinCircleDialogFragment> viewProvider;

    /**
     * Only stores its arguments, and no provider is read here.
     */
    public JoinCircleViewModelFactory(JoinCircleViewModelModule module, javax.inject.Provider<LocationRepository> apiRepositoryProvider, javax.inject.Provider<JoinCircleDialogFragment> viewProvider) {
        this.module = module;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.viewProvider = viewProvider;
    }
}
