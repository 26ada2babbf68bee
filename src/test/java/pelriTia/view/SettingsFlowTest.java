package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.app.billing.iab.RxBilling;
import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.BackendServer;
import pelriTia.App;
import pelriTia.repository.AuthRepository;

/** Settings and Account as MainActivity opens them for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    private final AuthRepository users = ((App) RuntimeEnvironment.getApplication()).userRepository;
    private String uid;
    private MainActivity activity;

    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        uid = signIn(Screens.newPhone(), 59.33, 18.06);
        await(circles.createCircle("My Circle", uid));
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
        settings.binding.privacyLabel.performClick();
        settings.binding.termsLabel.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        settings.binding.premiumSwitch.setChecked(false);
        waitFor(() -> !users.isSignedIn().blockingFirst());
        settings.binding.backLabel.performClick();
        shown(activity, "AccountView");
        activity.onBackPressed();

        RxBilling.setPaidForTesting("getloc1w");
        activity.onBackPressed();
        SettingsFragment again = openSettings();
        assertFalse(again.binding.premiumSwitch.isChecked());
        waitFor(() -> again.binding.premiumLabel.getVisibility() == View.VISIBLE);
        again.binding.premiumLabel.performClick();
        Toolbar premiumBar = shown(activity, "PremiumView").getView().findViewById(R.id.toolbar);
        for (int i = 0; i < premiumBar.getChildCount(); i++) {
            if (premiumBar.getChildAt(i) instanceof ImageButton) premiumBar.getChildAt(i).performClick();
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PremiumView") == null);

        again.binding.logOutLabel.performClick();
        shown(activity, "WelcomeView");
    }

    @Test
    public void accountChecksNameAndEmailSavesBothRenamingOwnCircleAndCancelRestores() {
        await(users.updateDisplayName("Ann"));
        await(users.deleteAccount("ann@example.com"));
        openSettings().binding.backLabel.performClick();
        AccountFragment account = (AccountFragment) shown(activity, "AccountView");
        waitFor(() -> "Ann".equals(account.binding.searchField.getText().toString()));
        assertEquals(View.VISIBLE, account.binding.icon.getVisibility());

        account.binding.searchField.setText("Al");
        waitFor(() -> "Minimum 3".equals(account.binding.hintLabel.getText().toString()));
        account.binding.searchField.setText("Alice");
        account.binding.titleField.setText("alice@");
        waitFor(() -> "Invalid email".equals(account.binding.titleLabel.getText().toString()));
        account.onActionItemClicked(null, new RoboMenuItem(R.id.save));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Circle", circles.getCircleByOwner(uid).blockingFirst().getName());
        account.binding.titleField.setText("alice@example.com");
        waitFor(() -> account.binding.titleLabel.length() == 0);
        account.onActionItemClicked(null, new RoboMenuItem(R.id.save));
        waitFor(() -> "Alice".equals(circles.getCircleByOwner(uid).blockingFirst().getName()));
        assertEquals("alice@example.com", users.getCurrentUser().blockingFirst().getEmail());

        account.binding.searchField.setText("Bob");
        account.onDestroyActionMode(null);
        waitFor(() -> "Alice".equals(account.binding.searchField.getText().toString()));

        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        account.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> users.getCurrentUser().blockingFirst().getPhoto() != null);
    }

    private SettingsFragment openSettings() {
        ((FindFriendsFragment) shown(activity, "FindFriendsView")).binding.addIcon.performClick();
        return (SettingsFragment) shown(activity, "SettingsView");
    }
}
