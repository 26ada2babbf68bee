/*
 * Drives phone sign-up through `MainActivity`'s screens, from the welcome view to the sign-up,
 * country, confirmation-code, complete-account, account and home views. Each test starts the
 * backend and a fresh activity with no user, and signs out and stops the backend afterwards. Codes
 * are read with `lastCode` from the newest FirebaseAuth log entry, right after the step that sends
 * them. The tests cover a new user with a chosen country, a known user going home, a number that
 * is too short, and a wrong code followed by a resend.
 */
package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.lastCode;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import pelriTia.App;

/** Sign-up by phone through the screens as MainActivity opens them (code read from the Auth stand-in's log). */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // No one is signed in before launch, so the activity starts on the welcome view that
        // `signUp` clicks through.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void newUserPicksCountryGetsCodeAndGoesOnToCompleteAccountThenAccount() {
        // Only latitude is set; the last assertion checks that this fix became the user's stored
        // location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        // Permission is granted and a last-known GPS fix is placed on the shadow LocationManager
        // before sign-up, so a location is there when the account is completed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity.findViewById(R.id.welcome_term_conditions).performClick();
        // The terms link on the welcome view starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        SignUpFragment signUp = signUp();
        signUp.binding.divider.performClick();
        View countries = shown(activity, "CountriesView").getView();
        ((EditText) countries.findViewById(R.id.search_input)).setText("swed");
        RecyclerView list = countries.findViewById(R.id.countries);
        // Robolectric does no layout pass here, so the RecyclerView is measured and laid out by
        // hand. Without that it has no child views and `getChildAt(0)` returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // Picking a country closes the picker, and the sign-up screen then shows a flag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CountriesView") == null);
        assertEquals(View.VISIBLE, signUp.binding.flagIcon.getVisibility());

        // The number goes in without a country prefix; the picked country supplies it.
        signUp.binding.phoneInputField.setText("701234567");
        signUp.binding.continueButton.performClick();
        ((ConfirmationCodeFragment) shown(activity, "ConfirmationCodeView")).binding.pinEntry.setText(lastCode());

        // A number with no account goes to the complete-account view rather than home.
        shown(activity, "CompleteYourAccountView");
        activity.findViewById(R.id.complete).performClick();
        shown(activity, "AccountView");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Completing the account creates a circle named "My Circle" owned by the new uid.
        assertEquals("My Circle", first(circles.getCircleByOwner(uid)).getName());
        // 48.8566 is the latitude of the fix set at the start, compared within 1e-9.
        assertEquals(48.8566, first(((App) activity.getApplication()).userRepository.getCurrentUser()).getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void knownUserGoesHome() {
        // "201555" plus a four-digit suffix, such as 7 giving "2015550007", so each run is likely
        // to use a number no one has used before.
        String number = String.format("201555%04d", new Random().nextInt(10000));
        // The user is registered with a circle before the screens are used, then signed out, so
        // the screen sign-in finds an existing account.
        await(circles.createCircle("My Circle", signIn("+1" + number, 40.7, -74.0)));
        FirebaseAuth.getInstance().signOut();
        SignUpFragment signUp = signUp();
        // Entered without "+1". The flow must reach home for this, so the screen must produce the
        // same number the user was registered under.
        signUp.binding.phoneInputField.setText(number);
        signUp.binding.continueButton.performClick();
        ((ConfirmationCodeFragment) shown(activity, "ConfirmationCodeView")).binding.pinEntry.setText(lastCode());
        shown(activity, "FindFriendsView");
        // A known user skips the complete-account view.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CompleteYourAccountView"));
    }

    @Test
    public void numberOfFiveCharactersAsFormattedIsRefusedWithMessage() {
        SignUpFragment signUp = signUp();
        signUp.binding.phoneInputField.setText("2345");
        // The field formats as typed, so four digits show as the five characters "234-5".
        assertEquals("234-5", signUp.binding.phoneInputField.getText().toString());
        signUp.binding.continueButton.performClick();
        // Idling lets any posted work run, so the error has had time to appear when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sign_up_error_input_number), signUp.binding.phoneInputLayout.getError().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmationCodeView"));
    }

    @Test
    public void wrongCodeShowsErrorAndResendSendsNewCodeToSameNumberThatSignsIn() {
        SignUpFragment signUp = signUp();
        signUp.binding.phoneInputField.setText("2015550123");
        signUp.binding.continueButton.performClick();
        ConfirmationCodeFragment confirm = (ConfirmationCodeFragment) shown(activity, "ConfirmationCodeView");
        // The confirmation view shows its title with the `confirmation_title` id.
        assertEquals(R.id.confirmation_title, confirm.binding.titleText.getId());
        String first = lastCode();
        // The wrong code is chosen to differ from the one sent: "111111" if the real code is
        // "000000", otherwise "000000".
        confirm.binding.pinEntry.setText("000000".equals(first) ? "111111" : "000000");
        // The error hint appears later, so the test waits until it has text before comparing it.
        waitFor(() -> confirm.binding.inputHintText.length() > 0);
        assertEquals(activity.getString(R.string.confirmation_code_error), confirm.binding.inputHintText.getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CompleteYourAccountView"));

        // Tapping the subtitle asks for a new code.
        confirm.binding.subtitleText.performClick();
        // The resend counts as logged once the newest code differs from the first.
        waitFor(() -> !lastCode().equals(first));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        // The newest log entry names the full number with "+1" added, the same number the first
        // code went to.
        assertTrue(logs.get(logs.size() - 1).msg.contains(" for +12015550123 "));

        confirm.binding.pinEntry.setText("");
        confirm.binding.pinEntry.setText(lastCode());
        // The fresh code must sign the user in within `waitFor`'s 30 seconds.
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    private SignUpFragment signUp() {
        activity.findViewById(R.id.btn_welcome).performClick();
        // Waits for the fragment tagged "SignUp" after the welcome button is clicked.
        return (SignUpFragment) shown(activity, "SignUp");
    }
}
