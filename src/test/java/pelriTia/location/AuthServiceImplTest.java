/*
 * Exercises AuthServiceImpl's phone sign-in against the Firebase instances the test process uses,
 * then reads the written user and circle nodes back from the database. setUp signs out the
 * process-wide FirebaseAuth and builds the service from Firebase-backed account and circle
 * repositories. Both its location sources yield no position, so the profile is written with
 * fallback coordinates. The signIn helper asks for a code, idles the main looper so the callbacks
 * run, takes the code from the newest FirebaseAuth log entry and submits it. The tests then check
 * the Boolean in the returned Pair, the current uid and the database contents.
 */
package pelriTia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.first;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.util.Pair;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import durdinapps.rxfirebase2.RxFirebaseDatabase;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.repository.CircleRepositoryImpl;
import pelriTia.repository.FirebaseAccountRepository;
import pelriTia.repository.LocationRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthServiceImplTest {
    /**
     * Root reference shared by the service's repositories and by read(), so the helpers inspect
     * exactly the tree the service writes.
     */
    private final DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private AuthService service;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // FirebaseAuth.getInstance() is shared by every test in the process; without this a user
        // left signed in elsewhere would already be current when a test starts.
        FirebaseAuth.getInstance().signOut();
        // No backend here: the IP lookup fails too, so sign-in falls back to the default location.
        LocationRepository offline = new LocationRepository() {
            @Override public Single<Location> getIpLocation() { return Single.error(new IOException("offline")); }
            @Override public Single<String> generateInviteCode(String circleId) { return Single.error(new IOException("offline")); }
            @Override public Completable joinCircle(String inviteCode) { return Completable.error(new IOException("offline")); }
        };
        // The account and circle repositories get the same root as the test's read helpers. The
        // storage root and the context are passed through unchanged.
        service = new AuthServiceImpl(
                new FirebaseAccountRepository(database, PhoneAuthProvider.getInstance(), FirebaseAuth.getInstance(),
                        PreferenceManager.getDefaultSharedPreferences(context)),
                new CircleRepositoryImpl(database), offline, FirebaseStorage.getInstance().getReference(),
                new ReactiveLocationProvider(context) {
                    // The device knows no location yet (Play services, which would answer, is absent here).
                    @Override public Observable<Location> getLastKnownLocation() { return Observable.empty(); }
                }, context);
    }

    @Test
    public void newUserGetsMyCircleAndSignsInAgainAsAKnownUser() {
        // The first sign-in of a new number emits a Pair whose second value is true.
        // values().get(0) requires that emission to have happened during the looper idle inside
        // signIn.
        assertTrue(signIn("+33 6 12 34 56 01", true).values().get(0).second);
        String uid = FirebaseAuth.getInstance().getUid();
        DataSnapshot user = read("users/" + uid);
        // The +33 number yields country code FR. With neither the IP lookup nor the last known
        // location answering, the stored latitude must be the fallback value, checked to within
        // 1e-9.
        assertEquals("FR", user.child("countryCode").getValue(String.class));
        assertEquals(53.462034, user.child("location/latitude").getValue(Double.class), 1e-9);
        // Sign-in of a new user must create exactly one circle, whose name is My Circle;
        // circlesOwnedBy finds it by ownerId.
        List<String> owned = circlesOwnedBy(uid);
        assertEquals(1, owned.size());
        assertEquals("My Circle", read("circles/" + owned.get(0) + "/name").getValue(String.class));

        // The backend's trigger copies a new circle into its owner's node; done here by hand.
        Map<String, Object> copy = new HashMap<>();
        copy.put("name", "My Circle");
        copy.put("ownerId", uid);
        copy.put("locationSharing", true);
        database.child("users/" + uid + "/circles/" + owned.get(0)).setValue(copy);
        FirebaseAuth.getInstance().signOut();

        // The same number written without spaces must reach the same account: second is false, the
        // uid is unchanged and no second circle is created.
        assertEquals(false, signIn("+33612345601", true).values().get(0).second);
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        assertEquals(1, circlesOwnedBy(uid).size());
    }

    @Test
    public void wrongCodeFailsAndNobodyIsSignedIn() {
        // A code that differs from the logged one ends in FirebaseAuthInvalidCredentialsException
        // and leaves no current user.
        signIn("+33 6 12 34 56 02", false).assertError(FirebaseAuthInvalidCredentialsException.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Asks for a code, reads it from the Auth stand-in's log, then signs in with it (or with another one). */
    private TestObserver<Pair<AuthResult, Boolean>> signIn(String phone, boolean rightCode) {
        // Subscribing starts the request; the emitted VerifyPhoneNumberResult only arrives once
        // the main looper is idled below.
        TestObserver<VerifyPhoneNumberResult> sent = service.verifyPhoneNumber(phone, null).test();
        shadowOf(Looper.getMainLooper()).idle();
        VerifyPhoneNumberResult result = sent.values().get(0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        // Group 1 captures the six-digit code and group 2 the verification id. The newest log
        // entry is used because earlier requests in the same process logged lines for the same
        // tag.
        Matcher matcher = Pattern.compile("code (\\d{6}) for .* \\(verification id (.*)\\)").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(matcher.matches());
        // Ties the log line to this request, so a code sent for another number cannot be used by
        // mistake.
        assertEquals(result.getVerificationId(), matcher.group(2));
        // For a wrong code, any value other than the logged one works. If 000000 was logged,
        // 111111 is sent; otherwise 000000 is sent, so the two always differ.
        String code = rightCode ? matcher.group(1) : matcher.group(1).equals("000000") ? "111111" : "000000";
        TestObserver<Pair<AuthResult, Boolean>> signedIn = service.signIn(phone, result.getVerificationId(), code).test();
        // The sign-in result is also delivered on the main looper, so the looper must be idled
        // before callers read the observer.
        shadowOf(Looper.getMainLooper()).idle();
        return signedIn;
    }

    private DataSnapshot read(String path) {
        return first(RxFirebaseDatabase.observeValueEvent(database.child(path)));
    }

    /**
     * Scans every circle under circles and keeps the keys whose ownerId equals uid; an empty list
     * means the user owns none.
     */
    private List<String> circlesOwnedBy(String uid) {
        List<String> owned = new java.util.ArrayList<>();
        for (DataSnapshot circle : read("circles").getChildren()) {
            if (uid.equals(circle.child("ownerId").getValue(String.class))) owned.add(circle.getKey());
        }
        return owned;
    }
}
