/*
 * Checks BlockedUserListService on one circle that holds the signed-in user and two other uids.
 * After one uid is blocked, the newest list emitted by getUsers lacks that uid and starts with the
 * user. The test signs in through FirebaseAccountRepository and writes the circle's members under
 * circles_users by hand. One SharedPreferences instance is shared by the repository and the
 * service.
 */
package pelriTia.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.lastCode;
import static pelriTia.view.Screens.run;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.models.User;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.repository.CircleRepositoryImpl;
import pelriTia.repository.FirebaseAccountRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockedUserListServiceTest {

    @Test
    public void hidesABlockedMemberAndPutsTheUserFirst() {
        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        FirebaseAccountRepository accounts = new FirebaseAccountRepository(database, PhoneAuthProvider.getInstance(),
                FirebaseAuth.getInstance(), preferences);
        TestObserver<VerifyPhoneNumberResult> sent = accounts.verifyPhoneNumber("+33 6 12 34 56 03", null).test();
        shadowOf(Looper.getMainLooper()).idle();
        // Screens.run drives the sign-in observer to its end, and lastCode supplies the code most
        // recently sent, matched to the verification id just emitted.
        run(accounts.signInWithPhoneCode("+33 6 12 34 56 03", sent.values().get(0).getVerificationId(), lastCode()).test()).assertComplete();
        String uid = FirebaseAuth.getInstance().getUid();
        // The members the backend copies into the circle; "0" and "00" sort before any uid.
        Map<String, Object> members = new HashMap<>();
        for (String member : Arrays.asList("0", "00", uid)) {
            members.put(member, java.util.Collections.singletonMap("displayName", "name of " + member));
        }
        // The circle id is made from the uid so it is unique to this signed-in user.
        database.child("circles_users/circle-of-" + uid).setValue(members);
        BlockedUserListService service = new BlockedUserListService(accounts, new CircleRepositoryImpl(database), preferences);

        // The subscription is taken before blocking, so the subscriber also receives the list
        // emitted after blockUser.
        TestSubscriber<List<User>> users = service.getUsers("circle-of-" + uid).test();
        // blockUser must already have completed here, before the looper is idled.
        service.blockUser("0").test().assertComplete();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        // Only the latest emission counts. Expected order is uid then "00": "0" is gone, and the
        // user is first even though "00" sorts ahead of any uid.
        for (User user : users.values().get(users.valueCount() - 1)) shown.add(user.getUid());
        assertEquals(Arrays.asList(uid, "00"), shown);
    }
}
