/*
 * Checks the invite flow of CircleInviteViewModelImpl against Fakes proxies that log each call as
 * name[args]. With no phone chosen, requestCode sets the phone error and calls no service. With a
 * phone, it asks for the current user, then that user's owned circle, then an invite code for that
 * circle, and hands phone and code to the result listener. The assertions run straight after
 * requestCode, so every answer is expected to have been delivered by then.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.pelriTia.R;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.location.AuthService;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleInviteViewModelImplTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    /**
     * All three fakes share this log, so its order is the order in which the view model called
     * them.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private CircleInviteViewModelImpl viewModel;

    @Before
    public void start() {
        User me = new User();
        me.setUid("u1");
        Fakes.Owner owner = new Fakes.Owner();
        viewModel = new CircleInviteViewModelImpl(
                Fakes.of(AuthService.class, calls, "generateInviteCode", Single.just("K7Q2XZ")),
                Fakes.of(AuthRepository.class, calls, "getCurrentUser", Flowable.just(me)),
                Fakes.of(CircleRepository.class, calls, "getCircleByOwner", Flowable.just(new Circle("c1", "My Circle", false, "u1"))),
                resources, owner.getLifecycle());
        // Each outcome lands in sent as one string: a phone and code such as "+46 70 123 45 67
        // K7Q2XZ", or "failed" from the error listener.
        viewModel.setResultListener((phone, code) -> sent.add(phone + " " + code));
        viewModel.setErrorListener(() -> sent.add("failed"));
        owner.start();
    }

    @Test
    public void noContactChosenShowsTheMessage() {
        viewModel.requestCode();

        assertEquals(resources.getString(R.string.where_friends_please_select_contact_phone), viewModel.getPhoneError().get());
        // The empty log shows that no service is asked at all while the phone is empty.
        assertEquals(List.of(), calls);
    }

    @Test
    public void inviteCodeOfMyOwnCircleGoesToTheChosenNumber() {
        viewModel.getPhone().set("+46 70 123 45 67");

        viewModel.requestCode();

        // The uid u1 of the fake user is passed to getCircleByOwner, and the id c1 of the returned
        // circle is passed to generateInviteCode.
        assertEquals(List.of("getCurrentUser[]", "getCircleByOwner[u1]", "generateInviteCode[c1]"), calls);
        assertEquals(List.of("+46 70 123 45 67 K7Q2XZ"), sent);
    }
}
