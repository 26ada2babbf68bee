/*
 * Opens the Account screen the way a user reaches it from MainActivity, and checks the profile
 * form and the photo upload against BackendServer and the Firebase instances. Setup starts the
 * server, signs in a fresh number with coordinates and creates My Circle. It also stores a name
 * and an e-mail before launching the activity, so the form opens filled in. Teardown signs out and
 * stops the server. Screens.waitFor and its helpers here let queued work run between steps. stored
 * reads the profile back from App's user repository.
 */
package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import pelriTia.App;
import pelriTia.binding.ToolbarFormBinding;
import pelriTia.models.User;

/** Account as MainActivity opens it (home, Settings, Account) for a signed-in user with a name, an e-mail and My Circle. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final String phone = Screens.newPhone();
    private String uid;
    private MainActivity activity;

    @Before
    public void signedInWithProfile() throws Exception {
        BackendServer.start();
        // Screens.signIn signs in the number with the given latitude and longitude and returns its
        // uid.
        uid = signIn(phone, 59.33, 18.06);
        await(circles.createCircle("My Circle", uid));
        await(app.userRepository.updateDisplayName("Ann Lee"));
        await(app.userRepository.updateEmail("ann@example.com"));
        // The activity is set up only after the profile is stored, so the form's first load
        // already has the name and the e-mail.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void profileShowsEditChecksNameAndEmailCancelRestoresAndSaveRenamesOwnCircle() {
        AccountFragment account = openAccount();
        ToolbarFormBinding form = account.binding;
        // The e-mail field is the one under the "E-mail" heading, its message under it; the name's message is above the heading.
        ViewGroup page = (ViewGroup) account.getView().findViewById(R.id.email_title).getParent();
        int heading = page.indexOfChild(page.findViewById(R.id.email_title));
        EditText email = (EditText) page.getChildAt(heading + 1);
        // The name field fills in asynchronously, so the test waits for it before reading the
        // other fields.
        waitFor(() -> "Ann Lee".equals(form.searchField.getText().toString()));
        assertEquals("ann@example.com", email.getText().toString());
        // Drops every character but + and digits, so the number's display formatting does not
        // matter.
        assertEquals(phone, form.inputField.getText().toString().replaceAll("[^+0-9]", ""));
        assertEquals(View.VISIBLE, form.icon.getVisibility());
        // The icon next to the number must be the one created from flag_se.
        assertEquals(R.drawable.flag_se, shadowOf(form.icon.getDrawable()).getCreatedFromResId());

        // A two-letter name puts the screen into action mode and shows Minimum 3 in the text view
        // just above the E-mail heading.
        form.searchField.setText("Al");
        settle();
        assertTrue(account.hasActionMode());
        assertEquals("Minimum 3", ((TextView) page.getChildAt(heading - 1)).getText().toString());
        // Saving with the too-short name must not store anything; the check comes after the second
        // failed save below.
        save();
        form.searchField.setText("Bo Berg");
        email.setText("bo@");
        settle();
        // An e-mail missing its domain shows Invalid email in the view two below the heading,
        // under the field.
        assertEquals("Invalid email", ((TextView) page.getChildAt(heading + 2)).getText().toString());
        save();
        // Neither refused save changed the stored name.
        assertEquals("Ann Lee", stored().getDisplayName());

        // Closing the action mode restores both fields to the stored values.
        activity.findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick();
        settle();
        assertEquals("Ann Lee", form.searchField.getText().toString());
        assertEquals("ann@example.com", email.getText().toString());

        form.searchField.setText("Bo Berg");
        email.setText("bo@example.com");
        save();
        // Saving a valid name also renames the user's own circle; the rename lands later, so the
        // test waits for it.
        waitFor(() -> "Bo Berg".equals(first(circles.getCircleByOwner(uid)).getName()));
        assertEquals("Bo Berg", stored().getDisplayName());
        assertEquals("bo@example.com", stored().getEmail());

        // Once the screen is left, its form no longer follows the view model.
        activity.onBackPressed();
        waitFor(() -> account.getActivity() == null);
        account.viewModel.getEditable().set(true);
        settle();
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
    }

    @Test
    public void galleryPhotoIsUploadedInTwoSizesAndItsUrlsStoredAndShown() throws Exception {
        // A 960 by 720 JPEG in the app's pictures directory, later offered to the screen as the
        // gallery's pick.
        File picked = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AccountFragment account = openAccount();
        // On the Account screen backButton opens the dialog with the gallery choice; that choice
        // starts a chooser for result.
        account.binding.backButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A gallery hands back a content: Uri, read through a content provider (here the app's own).
        Uri content = FileProvider.getUriForFile(app, "com.pelriTia.fileprovider", picked);
        // Answering the chooser with RESULT_OK and the content: Uri hands the pick back as a
        // gallery would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(content));

        waitFor(() -> stored().getPhoto() != null);
        String small = stored().getPhoto().getSmall();
        String big = stored().getPhoto().getBig();
        // Both sizes go under users/uid, named uid_54 and uid_80.
        assertTrue(small.endsWith("/users/" + uid + "/" + uid + "_54"));
        assertTrue(big.endsWith("/users/" + uid + "/" + uid + "_80"));
        // Each size is read at the sample rate that keeps it above its bound (140 and 240 px) from the 960 px pick.
        assertEquals(240, BitmapFactory.decodeFile(Uri.parse(small).getPath()).getWidth());
        assertEquals(480, BitmapFactory.decodeFile(Uri.parse(big).getPath()).getWidth());
        // The view model must pick up the stored photo before the displayed image is checked.
        waitFor(() -> account.viewModel.getPhoto().get() != null && big.equals(account.viewModel.getPhoto().get().getBig()));
        // Picasso hands its decoded batch on after a delay on its own looper, which keeps Robolectric's clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return account.binding.flagIcon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    private AccountFragment openAccount() {
        // shown returns the fragment with that tag, waiting for it, so each click below acts on
        // the screen just opened.
        shown(activity, "FindFriendsView");
        activity.findViewById(R.id.menu).performClick();
        ((SettingsFragment) shown(activity, "SettingsView")).binding.backLabel.performClick();
        return (AccountFragment) shown(activity, "AccountView");
    }

    private void save() {
        activity.findViewById(R.id.save).performClick();
        settle();
    }

    private static void settle() {
        // The condition is already true, so this only lets whatever waitFor runs before its first
        // check take effect.
        waitFor(() -> true);
    }

    private User stored() {
        // Takes the first emission of the current-user stream, which holds the stored profile.
        return await(app.userRepository.getCurrentUser().firstOrError());
    }
}
