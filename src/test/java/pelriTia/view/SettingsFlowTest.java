package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.view.View;

import com.app.billing.iab.RxBilling;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import pelriTia.App;

/** Settings and Account as MainActivity opens them for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    private MainActivity activity;

    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        await(circles.createCircle("My Circle", signIn(Screens.newPhone(), 59.33, 18.06)));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        RxBilling.setPaidForTesting(null);
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void switchStoresSharingPremiumOnlyWhenSubscribedAccountOpensAndLogOutShowsWelcome() {
        SettingsFragment settings = openSettings();
        waitFor(() -> settings.binding.premiumSwitch.isChecked());
        assertEquals(View.GONE, settings.binding.premiumLabel.getVisibility());
        settings.binding.premiumSwitch.setChecked(false);
        waitFor(() -> !((App) RuntimeEnvironment.getApplication()).userRepository.isSignedIn().blockingFirst());
        settings.binding.backLabel.performClick();
        shown(activity, "AccountView");
        activity.onBackPressed();

        RxBilling.setPaidForTesting("getloc1w");
        activity.onBackPressed();
        SettingsFragment again = openSettings();
        assertFalse(again.binding.premiumSwitch.isChecked());
        waitFor(() -> again.binding.premiumLabel.getVisibility() == View.VISIBLE);
        again.binding.premiumLabel.performClick();
        shown(activity, "PremiumView");
        activity.onBackPressed();

        again.binding.logOutLabel.performClick();
        shown(activity, "WelcomeView");
    }

    private SettingsFragment openSettings() {
        ((FindFriendsFragment) shown(activity, "FindFriendsView")).binding.addIcon.performClick();
        return (SettingsFragment) shown(activity, "SettingsView");
    }
}
