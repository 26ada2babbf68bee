/*
 * Tests the settings screen of `MainActivity` for a user signed in with a fresh number. Each test
 * first starts the backend, signs in at 59.33, 18.06, then launches the activity. Afterwards it
 * clears the paid state, signs out and stops the backend. `openSettings` waits for the home view,
 * taps the menu and returns the settings fragment. The location test swaps in a scheduler backed
 * by `RecordingClient`, so the switch's effect on location updates can be checked without a
 * location service.
 */
package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.app.billing.iab.TestBilling;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import pelriTia.App;
import pelriTia.location.JobLocationScheduler;

/** Settings as MainActivity opens it from the home screen for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    /**
     * Held as `App` so the tests can reach and replace its `locationScheduler` and
     * `userRepository`.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * The sign-in runs before `setupActivity`, so the activity starts with a current user.
     */
    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        signIn(Screens.newPhone(), 59.33, 18.06);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        // Clears the purchase that the premium test sets through `TestBilling`, so it does not
        // carry over into later tests.
        TestBilling.setPaid(null);
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void switchShowsStoredValueOffRemovesTheRequestedUpdatesAndOnIsStored() {
        // The device's fused location service is absent here: this client records what the scheduler hands it.
        RecordingClient client = new RecordingClient(app);
        // Replaces the app's scheduler before the settings screen opens, so the switch acts on
        // this recording client.
        app.locationScheduler = new JobLocationScheduler(app, client, new FirebaseJobDispatcher(new GooglePlayDriver(app)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Requesting updates up front gives the client a `requested` PendingIntent, which
        // switching off must later hand back for removal.
        app.locationScheduler.requestLocationUpdates();

        SwitchCompat sharing = openSettings().binding.premiumSwitch;
        // The switch starts on for a user whose location sharing has not been turned off.
        assertTrue(sharing.isChecked());
        sharing.performClick();
        // The removal may happen after the click returns, so the test polls until the client
        // records it.
        waitFor(() -> client.removed != null);
        // The same PendingIntent that was requested must be removed. A different one would leave
        // the original updates running.
        assertEquals(client.requested, client.removed);

        // Going back and reopening creates the screen again, so the switch shows the stored value
        // rather than the earlier click.
        activity.onBackPressed();
        sharing = openSettings().binding.premiumSwitch;
        assertFalse(sharing.isChecked());
        sharing.performClick();
        // `first` reads the repository's current flag each poll. The loop ends once turning the
        // switch back on has been stored as `true`.
        waitFor(() -> first(app.userRepository.isLocationEnabled()));
    }

    @Test
    public void linksOpenInBrowserAndLogOutSignsOutToWelcome() {
        SettingsFragment settings = openSettings();
        settings.binding.privacyLabel.performClick();
        // `getNextStartedActivity` takes intents in the order they were started, so each link's
        // intent is checked right after its click.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://app.example/privacy.html", privacy.getDataString());
        settings.binding.termsLabel.performClick();
        assertEquals("http://app.example/terms.html", shadowOf(activity).getNextStartedActivity().getDataString());

        settings.binding.logOutLabel.performClick();
        // Log out ends on the welcome view. The user is checked afterwards, once the view change
        // shows the sign-out has run.
        shown(activity, "WelcomeView");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void premiumEntryShowsOnlyWithAPurchaseAndOpensPremium() {
        // The purchase list is then read at once, so its answer is in before the entry is checked.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With no purchase set, the premium entry is hidden.
        assertEquals(View.GONE, openSettings().binding.premiumLabel.getVisibility());

        // The screen is left and opened again after `setPaid("weekly")`, so the new fragment reads
        // the purchase list with a purchase in it.
        activity.onBackPressed();
        TestBilling.setPaid("weekly");
        SettingsFragment settings = openSettings();
        assertEquals(View.VISIBLE, settings.binding.premiumLabel.getVisibility());
        settings.binding.premiumLabel.performClick();
        // Tapping the visible entry must show the view tagged PremiumView, or `shown` fails after
        // its timeout.
        shown(activity, "PremiumView");
    }

    private SettingsFragment openSettings() {
        // Waits for the home view first so the menu button is there to click.
        shown(activity, "FindFriendsView");
        activity.findViewById(R.id.menu).performClick();
        return (SettingsFragment) shown(activity, "SettingsView");
    }

    /**
     * Stands in for the fused location client and keeps the last PendingIntent passed to each
     * method. Both methods return completed tasks, so callers carry on at once.
     */
    static final class RecordingClient extends FusedLocationProviderClient {
        PendingIntent requested;
        PendingIntent removed;

        RecordingClient(Context context) {
            // The context is only passed to the base client; no location service is used by the
            // overridden methods.
            super(context);
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callback) {
            requested = callback;
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> removeLocationUpdates(PendingIntent callback) {
            removed = callback;
            return Tasks.forResult(null);
        }
    }
}
