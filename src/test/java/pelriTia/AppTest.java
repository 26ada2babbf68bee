/*
 * Robolectric tests of the app's start. They check which screen MainActivity shows when signed out
 * and when signed in, that a notification channel is created, and how unhandled RxJava errors are
 * reported. FirebaseAuth's signed-in user is shared state, so it is cleared around every test.
 */
package pelriTia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pelriTia.exceptions.AppUncaughtException;
import pelriTia.repository.AuthRepository;
import pelriTia.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Runs both before and after each test, so no test inherits or leaves a signed-in user.
     */
    @Before
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signedOutUserStartsOnWelcome() {
        assertEquals("WelcomeView", shownScreen());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Channel id "1" must exist once the activity has been set up.
        assertNotNull(notifications.getNotificationChannel("1"));
    }

    @Test
    public void signedInUserStartsOnFindFriends() {
        AuthRepository users = ((App) RuntimeEnvironment.getApplication()).userRepository;
        // The sent code is not returned here; the test reads it back from the last FirebaseAuth
        // log line.
        users.verifyPhoneNumber("+46701234567", null).subscribe();
        shadowOf(getMainLooper()).idle();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuth");
        // Group 1 is the code and group 2 the verification id: the line "code 123456 for
        // +46701234567 (verification id abc)" yields 123456 and abc.
        Matcher sms = Pattern.compile("code (\\d+) for .* \\(verification id (.+)\\)").matcher(sent.get(sent.size() - 1).msg);
        assertTrue(sms.matches());
        users.signInWithPhoneCode("+46701234567", sms.group(2), sms.group(1)).subscribe();
        shadowOf(getMainLooper()).idle();

        assertEquals("FindFriendsView", shownScreen());
    }

    @Test
    public void errorsNoSubscriberHandlesReachTheCrashReportLog() {
        IllegalStateException error = new IllegalStateException("nobody handles this");
        // subscribe() with no error handler leaves the error unhandled. RxJava wraps it once and
        // the app wraps that in AppUncaughtException, hence getCause().getCause().
        Observable.error(error).subscribe();

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).throwable instanceof AppUncaughtException);
        assertEquals(error, reports.get(0).throwable.getCause().getCause());
    }

    private static String shownScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment transactions queued during setup before the container is read.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getTag();
    }
}
