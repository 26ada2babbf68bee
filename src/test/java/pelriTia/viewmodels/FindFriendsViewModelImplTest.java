/*
 * Checks the member lists that FindFriendsViewModelImpl emits: first for the current user's owned
 * circle, then for a circle picked with selectCircle. The UserListService is written inline so
 * that getUsers can answer by circle id: c1 gives only me, and any other id gives me and friend.
 * blockUser returns null and is not exercised here.
 */
package pelriTia.viewmodels;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.location.UserListService;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindFriendsViewModelImplTest {

    @Test
    public void homeShowsTheMembersOfMyOwnCircleThenOfTheChosenOne() {
        User me = new User();
        me.setUid("u1");
        User friend = new User();
        friend.setUid("u2");
        List<String> calls = new ArrayList<>();
        UserListService members = new UserListService() {
            public io.reactivex.Completable blockUser(String uid) { return null; }
            public Flowable<List<User>> getUsers(String circleId) { return Flowable.just(circleId.equals("c1") ? List.of(me) : List.of(me, friend)); }
        };
        Fakes.Owner owner = new Fakes.Owner();
        FindFriendsViewModelImpl viewModel = new FindFriendsViewModelImpl(
                Fakes.of(AuthRepository.class, calls, "getCurrentUser", Flowable.just(me)),
                Fakes.of(CircleRepository.class, calls, "getCircleByOwner", Flowable.just(new Circle("c1", "My Circle", false, "u1"))),
                members, null, owner.getLifecycle());
        // Subscribed before the owner starts, so the TestSubscriber records every list from the
        // first start on.
        TestSubscriber<List<User>> users = viewModel.getUsers().test();

        owner.start();
        owner.restart();
        // c2 is not c1, so the inline service answers this pick with both me and friend.
        viewModel.selectCircle(new Circle("c2", "Friends", false, "u2"));

        // A restart loads the selected circle once more; the next pick is loaded once.
        users.assertValues(List.of(me), List.of(me), List.of(me, friend));
    }
}
