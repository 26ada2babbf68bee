/*
 * Runs the account, circle and location repositories against BackendServer, with the location
 * repository reaching it through a Retrofit client on BuildConfig.API_BASE_URL. The server is
 * started before each test and stopped after it. Each test signs in fresh numbers with signIn. The
 * user signed in last is the caller of each following repository call, so the order of signIn
 * calls picks who creates, joins or asks for a code. Failing backend calls are checked by their
 * HTTP status through httpCode.
 */
package pelriTia.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.run;

import android.location.Location;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import pelriTia.BuildConfig;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.view.Screens;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend stand-in through the repositories, built as AppModule builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendTest {
    private final FirebaseAccountRepository accounts = new FirebaseAccountRepository(
            FirebaseDatabase.getInstance().getReference(), PhoneAuthProvider.getInstance(), FirebaseAuth.getInstance(),
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    private final CircleRepository circles = new CircleRepositoryImpl(FirebaseDatabase.getInstance().getReference());
    /**
     * The Gson converter and RxJava2 call adapter let ApiAdapter's methods be declared with RxJava
     * return types.
     */
    private final LocationRepository locations = new LocationRepositoryImpl(new Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiAdapter.class));

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void inviteCodeOfOneUserLetsASecondJoinAndBothSeeTheCircleAndEachOther() {
        String owner = signIn();
        await(circles.createCircle("My Circle", owner));
        String circleId = first(circles.getCircleByOwner(owner)).getId();
        String code = await(locations.generateInviteCode(circleId));
        // The code must be six uppercase letters or digits; passing the code as the message shows
        // its value when the match fails.
        assertTrue(code, code.matches("[A-Z0-9]{6}"));

        String joiner = signIn();
        // Joins as joiner, the user signed in last; joiner then lists the owner's circle, and the
        // owner still owns it.
        await(locations.joinCircle(code));
        assertEquals(circleId, first(circles.getUserCircles(joiner)).get(0).getId());
        assertEquals(circleId, first(circles.getCircleByOwner(owner)).getId());
        // Membership is compared as a set, so the order getCircleUsers returns does not matter.
        assertEquals(Set.of(owner, joiner), new HashSet<>(uidsOf(first(circles.getCircleUsers(circleId)))));

        // Renaming the current user, joiner, must show in the circle's user list.
        await(accounts.updateDisplayName("Joiner"));
        assertEquals("Joiner", userIn(circleId, joiner).getDisplayName());
        // A second join with the same code by a user who already joined is refused with status
        // 423.
        assertEquals(423, httpCode(locations.joinCircle(code)));
    }

    @Test
    public void wrongCodeAndSomeoneElsesCircleFail() {
        String owner = signIn();
        await(circles.createCircle("My Circle", owner));
        String circleId = first(circles.getCircleByOwner(owner)).getId();
        // The second sign-in makes a user who owns no circle current for both calls below.
        signIn();

        // 404 for a code that was never issued, and 403 for asking an invite code for a circle the
        // caller does not own. ignoreElement turns the Single into the Completable httpCode takes.
        assertEquals(404, httpCode(locations.joinCircle("ZZZZZZ")));
        assertEquals(403, httpCode(locations.generateInviteCode(circleId).ignoreElement()));
    }

    @Test
    public void ipLocationComesBackAsLocationFromTheDataFile() {
        signIn();

        // The backend answers from its data file; the repository turns the answer into an android
        // Location.
        Location location = await(locations.getIpLocation());

        assertEquals(59.3293, location.getLatitude(), 1e-9);
        assertEquals(18.0686, location.getLongitude(), 1e-9);
    }

    @Test
    public void createdCircleAppearsUnderItsOwnerAndFollowsItsRename() {
        String owner = signIn();
        await(circles.createCircle("My Circle", owner));
        Circle circle = first(circles.getUserCircles(owner)).get(0);
        assertEquals(owner, circle.getOwnerId());
        // After creation the owner is the first entry of the circle's user list.
        assertEquals(owner, uidsOf(first(circles.getCircleUsers(circle.getId()))).get(0));

        await(circles.renameCircle(circle.getId(), "Family"));

        // The rename shows through getUserCircles, not only through the circle node read directly.
        assertEquals("Family", first(circles.getUserCircles(owner)).get(0).getName());
    }

    /** Signs in a new phone number as the app does (code from the Auth stand-in's log); returns its uid. */
    private String signIn() {
        String phone = Screens.newPhone();
        VerifyPhoneNumberResult sent = await(accounts.verifyPhoneNumber(phone, null));
        // toSingle lets await block until the sign-in finishes. The uid is then read from
        // FirebaseAuth, which now holds the new user.
        await(accounts.signInWithPhoneCode(phone, sent.getVerificationId(), Screens.lastCode()).toSingle());
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private User userIn(String circleId, String uid) {
        for (User user : first(circles.getCircleUsers(circleId))) {
            if (uid.equals(user.getUid())) return user;
        }
        // Null when uid is not in the circle; a caller dereferencing the result then fails with a
        // NullPointerException.
        return null;
    }

    private static List<String> uidsOf(List<User> users) {
        List<String> uids = new ArrayList<>();
        for (User user : users) uids.add(user.getUid());
        return uids;
    }

    /**
     * Fails the test unless the call ends in an HttpException, and returns that exception's status
     * code.
     */
    private static int httpCode(Completable call) {
        TestObserver<Void> observer = run(call.test());
        observer.assertError(HttpException.class);
        return ((HttpException) observer.errors().get(0)).code();
    }
}
