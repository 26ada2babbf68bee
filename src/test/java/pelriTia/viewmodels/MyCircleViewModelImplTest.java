/*
 * Checks that loadCircles asks AuthRepository for the current user, passes that user's uid u1 to
 * getUserCircles, and hands the returned list to the circles listener exactly once.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyCircleViewModelImplTest {

    @Test
    public void listsTheCirclesOfTheSignedInUser() {
        User me = new User();
        me.setUid("u1");
        // One circle is owned by u1 and one by u2. The listener gets both, so the list is passed
        // on without filtering by owner.
        List<Circle> mine = List.of(new Circle("c1", "My Circle", false, "u1"), new Circle("c2", "Friends", false, "u2"));
        List<String> calls = new ArrayList<>();
        Fakes.Owner owner = new Fakes.Owner();
        MyCircleViewModelImpl viewModel = new MyCircleViewModelImpl(
                Fakes.of(CircleRepository.class, calls, "getUserCircles", Flowable.just(mine)),
                Fakes.of(AuthRepository.class, calls, "getCurrentUser", Flowable.just(me)), owner.getLifecycle());
        List<List<Circle>> shown = new ArrayList<>();
        viewModel.setCirclesListener(shown::add);
        owner.start();

        viewModel.loadCircles();

        // The order of the log shows that the user is fetched before the circles are requested.
        assertEquals(List.of("getCurrentUser[]", "getUserCircles[u1]"), calls);
        assertEquals(List.of(mine), shown);
    }
}
