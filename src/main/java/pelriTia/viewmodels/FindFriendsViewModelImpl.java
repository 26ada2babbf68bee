/*
 * Friends view model bound to an owner's lifecycle. While the owner is started, two chains run.
 * Changes of selectedCircle switch to that circle's user stream and push it into usersSubject,
 * which getUsers exposes. The current user's own circle goes into selectedCircle unless a
 * different circle was picked first. The two chains meet in selectedCircle, so the own-circle
 * lookup starts the user list. Both chains are rebuilt on each start and disposed on stop.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.SharedPreferences;
import android.databinding.ObservableField;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.reactivestreams.Publisher;

import pelriTia.location.UserListService;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.utils.BindingRxKt;

public final class FindFriendsViewModelImpl
        implements FindFriendsViewModel, LifecycleObserver {
    private final AuthRepository userRepository;
    private final UserListService circleService;
    private final CircleRepository circleRepository;
    /**
     * A PublishSubject keeps no past value, so a subscriber to getUsers receives only the lists
     * pushed after it subscribes.
     */
    private final io.reactivex.subjects.PublishSubject<List<User>> usersSubject;
    private final Flowable<List<User>> users;
    private final ObservableField<Circle> selectedCircle;
    private final ObservableField<Boolean> loading;
    private CompositeDisposable disposables;

    public FindFriendsViewModelImpl(AuthRepository userRepository, CircleRepository circleRepository,
                                    UserListService circleService, SharedPreferences preferences,
                                    Lifecycle lifecycle) {
        this.userRepository = userRepository;
        this.circleService = circleService;
        this.circleRepository = circleRepository;
        usersSubject = io.reactivex.subjects.PublishSubject.create();
        // With LATEST, a slow downstream gets only the newest list, and older unread lists are
        // dropped.
        users = usersSubject.toFlowable(BackpressureStrategy.LATEST);
        selectedCircle = new ObservableField<>();
        loading = new ObservableField<>(false);
        lifecycle.addObserver(this);
    }

    @Override
    public ObservableField<Circle> getSelectedCircle() {
        return selectedCircle;
    }

    @Override
    public io.reactivex.Completable blockUser(String uid) {
        // The Completable is returned unsubscribed, so nothing happens until the caller
        // subscribes.
        return circleService.blockUser(uid);
    }

    @Override
    public void setLoading(Boolean value) {
        loading.set(value);
    }

    @Override
    public Flowable<List<User>> getUsers() {
        return users;
    }

    @Override
    public void selectCircle(Circle circle) {
        selectedCircle.set(circle);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // A fresh container is made on each start, because onStop disposes the previous one.
        disposables = new CompositeDisposable();

        // switchMap drops the previous circle's user stream when another circle is selected, so
        // only the latest selection's users reach usersSubject.
        disposables.add(
                BindingRxKt.toFlowable(selectedCircle)
                        .switchMap(this::loadCircleUsers)
                        .subscribe(usersSubject::onNext));

        disposables.add(
                userRepository
                        .getCurrentUser()
                        .switchMap(this::loadOwnCircle)
                        .subscribe(this::onCircleSelected));
    }

    private Publisher<List<User>> loadCircleUsers(final Circle circle) throws Exception {
        return circleService.getUsers(circle.getId());
    }

    private Publisher<Circle> loadOwnCircle(final User user) throws Exception {
        return circleRepository.getCircleByOwner(user.getUid());
    }

    private void onCircleSelected(Circle circle) throws Exception {
        Circle current = selectedCircle.get();
        // Example: with circle "b" selected, an own circle "a" is ignored. With "a" selected, a
        // newer "a" object replaces it. A selected circle whose id is null is never replaced.
        if (current == null || (current.getId() != null && current.getId().equals(circle.getId()))) {
            selectedCircle.set(circle);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        // Both subscriptions are made again on the next start.
        disposables.dispose();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // disposables is still null when the owner is destroyed without ever starting.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
