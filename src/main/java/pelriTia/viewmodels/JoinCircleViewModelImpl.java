/*
 * Join-circle view model bound to an owner's lifecycle. joinCircle sets loading and asks the
 * repository to join. When the request completes or fails, it clears loading and calls the success
 * or error listener. A failure with HTTP status 423 is turned into completion, so the success
 * listener runs for it. The container is made at the first start and disposed on destroy, so
 * joinCircle must not run before the owner starts.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.ObservableField;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import pelriTia.repository.LocationRepository;
import retrofit2.HttpException;

public final class JoinCircleViewModelImpl
        implements JoinCircleViewModel, LifecycleObserver {
    private final LocationRepository invitationRepository;
    private final ObservableField<String> inviteCode;
    private final ObservableField<Boolean> loading;
    private CompositeDisposable disposables;
    private Runnable successListener;
    private Consumer<Throwable> errorListener;

    @Override
    public ObservableField<String> getInviteCode() {
        return inviteCode;
    }

    @Override
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    @Override
    public void setErrorListener(Consumer<Throwable> listener) {
        errorListener = listener;
    }

    @Override
    public void setSuccessListener(Runnable successListener) {
        this.successListener = successListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // Made at the first start and kept until destroy.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void joinCircle(String circleId) {
        loading.set(true);
        // Both listeners must be set before the request ends, since neither is null-checked.
        disposables.add(
                invitationRepository.joinCircle(circleId)
                        .onErrorComplete(JoinCircleViewModelImpl::isCircleLocked)
                        .subscribe(this::onJoinSuccess, this::onJoinError));
    }

    // True when the request failed with HTTP 423 (Locked).
    private static boolean isCircleLocked(Throwable throwable) throws Exception {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 423;
    }

    private void onJoinSuccess() throws Exception {
        loading.set(false);
        successListener.run();
    }

    private void onJoinError(Throwable throwable) throws Exception {
        loading.set(false);
        errorListener.accept(throwable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (disposables != null) {
            // Null when the owner was destroyed without ever starting.
            disposables.dispose();
        }
    }

    /**
     * The container stays null here and is made in onStart.
     */
    public JoinCircleViewModelImpl(LocationRepository invitationRepository,
                                   Lifecycle lifecycle) {
        this.invitationRepository = invitationRepository;
        this.inviteCode = new ObservableField<>();
        this.loading = new ObservableField<>();
        lifecycle.addObserver(this);
    }
}
