package pelriTia.di;

import pelriTia.repository.LocationRepository;
import pelriTia.view.JoinCircleDialogFragment;
import pelriTia.viewmodels.JoinCircleViewModel;
import pelriTia.viewmodels.JoinCircleViewModelImpl;

public final class JoinCircleViewModelModule {
    public final JoinCircleViewModel provideJoinCircleViewModel(LocationRepository apiRepository, JoinCircleDialogFragment view) {
        // Only the fragment's lifecycle is passed on. The LocationRepository comes in as its own
        // dependency.
        return new JoinCircleViewModelImpl(apiRepository, view.getLifecycle());
    }
}
