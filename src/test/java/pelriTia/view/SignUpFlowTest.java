package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelriTia.R;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import pelriTia.repository.CircleRepositoryImpl;

/** Sign-up by phone through the screens as MainActivity opens them (code read from the Auth stand-in's log). */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void newUserPicksCountryGetsCodeAndGoesOnToCompleteAccountThenAccount() {
        activity.findViewById(R.id.welcome_term_conditions).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        SignUpFragment signUp = signUp();
        signUp.binding.divider.performClick();
        View countries = shown("CountriesView").getView();
        ((EditText) countries.findViewById(R.id.search_input)).setText("swed");
        RecyclerView list = countries.findViewById(R.id.countries);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CountriesView") == null);
        assertEquals(View.VISIBLE, signUp.binding.flagIcon.getVisibility());

        signUp.binding.phoneInputField.setText("701234567");
        signUp.binding.continueButton.performClick();
        ((ConfirmationCodeFragment) shown("ConfirmationCodeView")).binding.pinEntry.setText(lastCode());

        shown("CompleteYourAccountView");
        activity.findViewById(R.id.complete).performClick();
        shown("AccountView");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("My Circle", new CircleRepositoryImpl(FirebaseDatabase.getInstance().getReference())
                .getCircleByOwner(uid).blockingFirst().getName());
    }

    @Test
    public void numberOfFiveCharactersAsFormattedIsRefusedWithMessage() {
        SignUpFragment signUp = signUp();
        signUp.binding.phoneInputField.setText("2345");
        assertEquals("234-5", signUp.binding.phoneInputField.getText().toString());
        signUp.binding.continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sign_up_error_input_number), signUp.binding.phoneInputLayout.getError().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmationCodeView"));
    }

    @Test
    public void wrongCodeShowsErrorAndResendSendsNewCodeToSameNumber() {
        SignUpFragment signUp = signUp();
        signUp.binding.phoneInputField.setText("2015550123");
        signUp.binding.continueButton.performClick();
        ConfirmationCodeFragment confirm = (ConfirmationCodeFragment) shown("ConfirmationCodeView");
        String first = lastCode();
        confirm.binding.pinEntry.setText("000000".equals(first) ? "111111" : "000000");
        waitFor(() -> confirm.binding.inputHintText.length() > 0);
        assertEquals(activity.getString(R.string.confirmation_code_error), confirm.binding.inputHintText.getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CompleteYourAccountView"));

        confirm.binding.subtitleText.performClick();
        waitFor(() -> !lastCode().equals(first));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        assertTrue(logs.get(logs.size() - 1).msg.contains(" for +12015550123 "));
    }

    private SignUpFragment signUp() {
        activity.findViewById(R.id.btn_welcome).performClick();
        return (SignUpFragment) shown("SignUp");
    }

    private static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        Matcher code = Pattern.compile("code (\\d{6}) ").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(code.find());
        return code.group(1);
    }

    private Fragment shown(String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
