package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.MyCirclesDialogFragment;
import pelriTia.viewmodels.MyCircleViewModel;

/**
 * Each b() or get() call builds a new MyCircleViewModel, and nothing is cached here.
 */
public final class MyCircleViewModelFactory implements dagger.a.c_2<MyCircleViewModel> {
    @Override
    public MyCircleViewModel b() {
        return this.get();
    }

    public MyCircleViewModel get() {
        return create(this.module, this.circleRepositoryProvider, this.userRepositoryProvider, this.viewProvider);
    }

    public static MyCircleViewModel create(MyCircleViewModelModule module, javax.a.a_2<CircleRepository> circleRepositoryProvider, javax.a.a_2<AuthRepository> userRepositoryProvider, javax.a.a_2<MyCirclesDialogFragment> viewProvider) {
        // All three providers are asked for a value on every call, in the module's parameter
        // order.
        return proxyProvideMyCircleViewModel(module, circleRepositoryProvider.b(), userRepositoryProvider.b(), viewProvider.b());
    }

    public static MyCircleViewModel proxyProvideMyCircleViewModel(MyCircleViewModelModule instance, CircleRepository circleRepository, AuthRepository userRepository, MyCirclesDialogFragment view) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideMyCircleViewModel(circleRepository, userRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private MyCircleViewModelModule module;
    private javax.a.a_2<CircleRepository> circleRepositoryProvider;
    private javax.a.a_2<AuthRepository> userRepositoryProvider;
    private javax.a.a_2<MyCirclesDialogFragment> viewProvider;
}
