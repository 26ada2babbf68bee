package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import pelriTia.repository.AuthRepository;

/**
 * View model for the settings screen. It observes and updates a setting, and runs a completion
 * listener after signOut.
 */
public final class SettingsViewModelImpl
        implements SettingsViewModel, LifecycleObserver {
    private final AuthRepository userRepository;
    /**
     * This is created in onStart, so updateSetting and signOut must not run before the owner
     * has started.
     */
    private CompositeDisposable disposables;
    private Action completionAction;

    @Override
    public Flowable<Boolean> observeSetting() {
        return userRepository.isLocationEnabled();
    }

    @Override
    public void updateSetting(Boolean value) {
        disposables.add(
                userRepository.setLocationEnabled(value)
                        .subscribe());
    }

    @Override
    public void setCompletionListener(Action listener) {
        completionAction = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // Made at the first start and kept until destroy.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        disposables.dispose();
    }

    /**
     * The disposables container is not created here. It waits for ON_START.
     */
    public SettingsViewModelImpl(AuthRepository userRepository, Lifecycle lifecycle) {
        this.userRepository = userRepository;
        lifecycle.addObserver(this);
    }

    @Override
    public void signOut() {
        // runCompletion runs only once signOut completes.
        disposables.add(
                userRepository.signOut()
                .subscribe(this::runCompletion));
    }

    private void runCompletion() throws Exception {
        // A missing completion listener is allowed, and completion is then silent.
        if (completionAction != null) {
            completionAction.run();
        }
    }
}
