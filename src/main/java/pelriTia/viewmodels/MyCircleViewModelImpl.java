/*
 * Circle list view model bound to an owner's lifecycle. loadCircles follows the current user,
 * switches to each emitted user's circles, and passes every list to circlesListener. Subscriptions
 * last until the owner is destroyed.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.reactivestreams.Publisher;

import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;

public final class MyCircleViewModelImpl
        implements MyCircleViewModel, LifecycleObserver {
    private final CircleRepository circleRepository;
    private final AuthRepository userRepository;
    private CompositeDisposable disposables;
    private Consumer<List<Circle>> circlesListener;

    public MyCircleViewModelImpl(CircleRepository circleRepository,
                                 AuthRepository userRepository, Lifecycle lifecycle) {
        this.circleRepository = circleRepository;
        this.userRepository = userRepository;
        // Made here rather than at start, so loadCircles works before the owner starts; onStart
        // does nothing.
        this.disposables = new CompositeDisposable();
        lifecycle.addObserver(this);
    }

    @Override
    public void setCirclesListener(Consumer<List<Circle>> listener) {
        circlesListener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
    }

    @Override
    public void loadCircles() {
        // Each call adds a new subscription while earlier ones keep running, so after two calls
        // every list reaches the listener twice.
        disposables.add(
                userRepository.getCurrentUser()
                .switchMap(this::loadUserCircles)
                .subscribe(this::onCircles));
    }

    private Publisher<List<Circle>> loadUserCircles(final User user) throws Exception {
        return circleRepository.getUserCircles(user.getUid());
    }

    private void onCircles(List<Circle> circles) throws Exception {
        // circlesListener must be set before the first list arrives, since it is called without a
        // null check.
        circlesListener.accept(circles);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        disposables.dispose();
    }
}
