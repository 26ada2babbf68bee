package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.view.MyCirclesDialogFragment;
import pelriTia.viewmodels.MyCircleViewModel;
import pelriTia.viewmodels.MyCircleViewModelImpl;

public final class MyCircleViewModelModule {
    public final MyCircleViewModel provideMyCircleViewModel(CircleRepository circleRepository, AuthRepository userRepository, MyCirclesDialogFragment view) {
        // The circle repository comes before the user repository, matching this method's
        // parameters. Only the fragment's lifecycle is passed on.
        return new MyCircleViewModelImpl(circleRepository, userRepository, view.getLifecycle());
    }
}
