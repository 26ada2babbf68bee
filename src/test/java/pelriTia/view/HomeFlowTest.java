/*
 * Drives the home screen and the circle screens through MainActivity for a circle owner and a
 * member. Setup starts BackendServer and has the owner create My Circle, rename it Family and get
 * an invite code. A member then joins with that code, and the owner signs in again, so each test
 * starts as the owner. The last signIn decides who acts next, and tests that add users sign the
 * owner in again before launching. Teardown resets TestBilling's paid state, signs out and stops
 * the server. Most tests click through the real fragments found by tag with Screens.shown and wait
 * on Screens.waitFor.
 */
package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.locations;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.billing.iab.RxBilling;
import com.app.billing.iab.TestBilling;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import pelriTia.App;
import pelriTia.jobs.LocationUpdateBroadcastReceiver;
import pelriTia.location.JobLocationScheduler;

/** The home screen and the circle screens as MainActivity opens them, for a signed-in owner and a member. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    private final String ownerPhone = Screens.newPhone();
    private String owner;
    private String member;
    private String code;
    private MainActivity activity;

    @Before
    public void ownerAndMemberInOneCircle() throws Exception {
        BackendServer.start();
        // Each user is signed in with its own coordinates; the home test's camera checks depend on
        // these latitudes.
        owner = signIn(ownerPhone, 59.33, 18.06);
        await(circles.createCircle("My Circle", owner));
        String circleId = first(circles.getCircleByOwner(owner)).getId();
        await(circles.renameCircle(circleId, "Family"));
        code = await(locations.generateInviteCode(circleId));
        member = signIn(Screens.newPhone(), 59.30, 18.10);
        await(locations.joinCircle(code));
        // Signs the owner back in so the activity opens as the owner, not as the member who joined
        // last.
        signIn(ownerPhone, 59.33, 18.06);
    }

    @After
    public void stop() {
        // Clears the paid state TestBilling keeps, which would otherwise carry over into the next
        // test.
        TestBilling.setPaid(null);
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void membersShowAsMarkersAtOnceHomeCentresOnTheUserStripTapCentresOnMemberFollowAllFitsAllAndConfirmedInfoWindowBlocks() {
        // A third user joins, so the circle has three members and the map three markers.
        signIn(Screens.newPhone(), 59.40, 18.20);
        await(locations.joinCircle(code));
        signIn(ownerPhone, 59.33, 18.06);
        activity = Robolectric.setupActivity(MainActivity.class);
        FindFriendsFragment home = (FindFriendsFragment) shown(activity, "FindFriendsView");
        // The map arrives in a callback; the one-element array lets the lambda store it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        RecyclerView strip = home.getView().findViewById(R.id.friends);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 3 && strip.getChildCount() == 3);
        // Home first centres on the owner's own latitude, 59.33, at zoom 15.
        assertEquals(59.33, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        // Tapping the strip's second row centres the camera on the second marker; this relies on
        // rows and markers being in the same order.
        strip.getChildAt(1).performClick();
        assertEquals(map[0].getMarkers().get(1).getPosition(), map[0].getCameraPosition().target);
        home.binding.menuToggle.performClick();
        // Follow all fits every member: the latitudes 59.30, 59.33 and 59.40 give a centre of
        // (59.30 + 59.40) / 2 = 59.35.
        assertEquals(59.35, map[0].getCameraPosition().target.latitude, 1e-9);

        // The user's own marker opens no info window.
        assertNull(map[0].showInfoWindow(markerOf(map[0], owner)));
        map[0].showInfoWindow(markerOf(map[0], member)).performClick();
        // Confirming the dialog blocks the member, after which both the map and the strip drop to
        // two entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> map[0].getMarkers().size() == 2 && strip.getChildCount() == 2);
        assertNull(markerOf(map[0], member));
    }

    @Test
    public void withFineLocationAllowedHomeRequestsUpdatesForTheReceiverInPlaceOfTheCoarseJob() throws Exception {
        // The device's fused location service is absent here: the app's own scheduler hands its requests to a recording client.
        App app = (App) RuntimeEnvironment.getApplication();
        SettingsFlowTest.RecordingClient client = new SettingsFlowTest.RecordingClient(app);
        // Reflection puts the recording client in the scheduler's private locationClient field, so
        // the requests can be inspected.
        Field locationClient = JobLocationScheduler.class.getDeclaredField("locationClient");
        locationClient.setAccessible(true);
        locationClient.set(app.locationScheduler, client);
        // The coarse schedule is set first; once home opens with fine location allowed, no alarm
        // may be left in AlarmManager.
        app.locationScheduler.scheduleCoarseLocation();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.setupActivity(MainActivity.class);
        shown(activity, "FindFriendsView");
        waitFor(() -> client.requested != null);
        // The requested PendingIntent must target LocationUpdateBroadcastReceiver.
        assertEquals(LocationUpdateBroadcastReceiver.class.getName(), shadowOf(client.requested).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
    }

    @Test
    public void myCirclesListsTheUsersCirclesAndAPickShowsThatCircleOnHome() {
        // joiner owns My Circle and also joins Family, so My circles lists two entries. Picking
        // Family shows three members on home: owner, member and joiner.
        String joiner = signIn(Screens.newPhone(), 59.0, 18.0);
        await(circles.createCircle("My Circle", joiner));
        await(locations.joinCircle(code));
        activity = Robolectric.setupActivity(MainActivity.class);
        FindFriendsFragment home = (FindFriendsFragment) shown(activity, "FindFriendsView");
        home.binding.downIcon.performClick();
        RecyclerView list = ((MyCirclesDialogFragment) shown(activity, "MyCirclesView")).binding.circlesList;
        pickFamily(list);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MyCirclesView") == null);
        waitFor(() -> home.binding.friendsList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void joinByCodeOpensPaymentWhenUnpaidShowsErrorForWrongCodeAndJoinsWhenPaid() {
        String joiner = signIn(Screens.newPhone(), 59.0, 18.0);
        await(circles.createCircle("My Circle", joiner));
        activity = Robolectric.setupActivity(MainActivity.class);
        ((FindFriendsFragment) shown(activity, "FindFriendsView")).binding.downIcon.performClick();
        ((MyCirclesDialogFragment) shown(activity, "MyCirclesView")).binding.joinButton.performClick();
        JoinCircleDialogFragment join = (JoinCircleDialogFragment) shown(activity, "JoinCircleView");

        // The lowercase code while unpaid opens the payment screen, which is dismissed before
        // going on.
        join.binding.pinInput.setText(code.toLowerCase());
        ((PaymentFragment) shown(activity, "PaymentView")).dismiss();

        TestBilling.setPaid("getloc1w");
        // The field is emptied before each code so every entry starts from an empty field.
        join.binding.pinInput.setText("");
        join.binding.pinInput.setText("ZZZZZZ");
        // A code that was never issued shows the join error in the dialog's views.
        waitFor(() -> hasText(join.getDialog().getWindow().getDecorView(), activity.getString(R.string.join_circle_error)));
        join.binding.pinInput.setText("");
        join.binding.pinInput.setText(code);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("JoinCircleView") == null);
        // joiner now has two circles, its own and Family.
        assertEquals(2, first(circles.getUserCircles(joiner)).size());
        // The closed dialog no longer follows the pin field.
        join.viewModel.getInviteCode().set("ABCDEF");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
    }

    @Test
    public void inviteNeedsAContactOpensPaymentWhenUnpaidAndWhenPaidSendsTheBackendsCodeBySms() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((FindFriendsFragment) shown(activity, "FindFriendsView")).binding.backButton.performClick();
        CircleInviteFragment invite = (CircleInviteFragment) shown(activity, "CircleInviteView");
        invite.binding.getLocationButton.performClick();
        // Inviting with no contact chosen shows the please-select-contact message.
        waitFor(() -> hasText(invite.getView(), activity.getString(R.string.where_friends_please_select_contact_phone)));

        invite.binding.selectButton.performClick();
        ContactViewFragment contacts = (ContactViewFragment) shown(activity, "ContactView");
        // A number typed in and added becomes the list's first row; checking it returns to the
        // invite screen.
        contacts.binding.numberInput.setText("2015550123");
        contacts.binding.addButton.performClick();
        RecyclerView list = contacts.binding.contactsList;
        // Measuring and laying out the list creates its row views so they can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ContactView") == null);

        invite.binding.getLocationButton.performClick();
        ((PaymentFragment) shown(activity, "PaymentView")).dismiss();

        TestBilling.setPaid("getloc1y");
        // Discards every activity started so far, such as the contacts permission request, so the
        // next one is the SMS intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the contacts permission request
        }
        invite.binding.getLocationButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS goes to the contact in formatted form, and its body carries the six-character
        // code the backend issued.
        assertEquals("smsto:+1 201-555-0123", sms.getDataString());
        Matcher code = Pattern.compile("[A-Z0-9]{6}").matcher(sms.getStringExtra("sms_body"));
        assertTrue(code.find());
    }

    @Test
    public void contactsShowOneSectionLetterPerLetterGroupAndANumberPickedAmongSeveralReachesCircleInvite() {
        // Registers DeviceContacts under the contacts authority, so the contact list reads these
        // rows.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.setupActivity(MainActivity.class);
        ((FindFriendsFragment) shown(activity, "FindFriendsView")).binding.backButton.performClick();
        CircleInviteFragment invite = (CircleInviteFragment) shown(activity, "CircleInviteView");
        invite.binding.selectButton.performClick();
        RecyclerView list = ((ContactViewFragment) shown(activity, "ContactView")).binding.contactsList;
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        StringBuilder sections = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sections.append(((TextView) list.getChildAt(i).findViewById(R.id.section)).getText()).append('|');
        }
        // The contact with no name comes last, after every named one.
        assertEquals("A|B||C||", sections.toString());

        // Row 2 is Bob, the only contact with two numbers, so checking him opens a chooser; item 1
        // is his second number.
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        String number = chooser.getListView().getAdapter().getItem(1).toString();
        shadowOf(chooser).clickOnItem(1);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ContactView") == null);
        assertEquals(number, invite.viewModel.getPhone().get());
    }

    @Test
    public void paymentShowsNothingWhenTheCheckoutIsCancelled() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.showPayment();
        View payment = shown(activity, "PaymentView").getView();
        // setCancelling returns a counter of checkout tries, so the wait below knows when the
        // cancelled checkout has run.
        AtomicInteger tries = TestBilling.setCancelling();
        payment.findViewById(R.id.trial).performClick();
        waitFor(() -> tries.get() == 1);
        // A cancelled checkout shows no snackbar.
        assertNull(payment.getRootView().findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void paymentShowsTheUnpaidAnswersCodeAndClosesOnAPaidCheckout() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.showPayment();
        View payment = shown(activity, "PaymentView").getView();
        payment.findViewById(R.id.trial).performClick();
        // An unpaid answer shows the failure message with RxBilling.BILLING_UNAVAILABLE as its
        // code.
        waitFor(() -> hasText(payment.getRootView(), "The purchase failed ( code " + RxBilling.BILLING_UNAVAILABLE + " )"));

        TestBilling.setPaid("getloc1y");
        payment.findViewById(R.id.subscribe).performClick();
        // A paid checkout closes the payment screen.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PaymentView") == null);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The device's contacts where RxContacts reads them: Bob has two numbers, the others one. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Array indices are the contact ids, 0 to 4; the null entry is the contact without a name.
         */
        private static final String[] NAMES = {"Carl", null, "Anna", "Bob", "Bert"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the projection asked for, and each add fills the named
            // column of the new row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 0; id < NAMES.length; id++) {
                // The phone-number query gets one row per id with the number built from the id. Id
                // 3, Bob, also gets a second number.
                if (uri.equals(Phone.CONTENT_URI)) {
                    cursor.newRow().add(Phone.CONTACT_ID, id).add(Phone.NUMBER, "+4670100000" + id);
                    if (id == 3) cursor.newRow().add(Phone.CONTACT_ID, id).add(Phone.NUMBER, "+46701000009");
                } else {
                    // Any other query is answered as the contact list: one visible row per id with
                    // its display name.
                    cursor.newRow().add(ContactsContract.Contacts._ID, id).add(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1)
                            .add(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, NAMES[id]);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks Family once the open My circles list holds the user's two circles. */
    private static void pickFamily(RecyclerView list) {
        // Waits until the open list holds both circles, lays it out so rows exist, then clicks
        // each title starting with Family.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView circle = list.getChildAt(i).findViewById(R.id.my_circles_title);
            if (circle.getText().toString().startsWith("Family")) circle.performClick();
        }
    }

    private static Marker markerOf(GoogleMap map, String uid) {
        for (Marker marker : map.getMarkers()) {
            // A marker's tag is a Pair whose first value is the uid; null means no marker for that
            // uid.
            if (uid.equals(((Pair) marker.getTag()).first)) return marker;
        }
        return null;
    }

    /**
     * Paid before opening, so the join from the open My circles list goes through. The list
     * updates live to two entries, and picking Family shows its three members on home.
     */
    @Test
    public void aPaidJoinShowsLiveInTheOpenMyCirclesListAndItsPickShowsTheMembersOnHome() {
        await(circles.createCircle("My Circle", signIn(Screens.newPhone(), 59.0, 18.0)));
        TestBilling.setPaid("getloc1w");
        activity = Robolectric.setupActivity(MainActivity.class);
        FindFriendsFragment home = (FindFriendsFragment) shown(activity, "FindFriendsView");
        home.binding.downIcon.performClick();
        RecyclerView list = ((MyCirclesDialogFragment) shown(activity, "MyCirclesView")).binding.circlesList;
        ((MyCirclesDialogFragment) shown(activity, "MyCirclesView")).binding.joinButton.performClick();
        ((JoinCircleDialogFragment) shown(activity, "JoinCircleView")).binding.pinInput.setText(code);
        pickFamily(list);
        waitFor(() -> home.binding.friendsList.getAdapter().getItemCount() == 3);
    }
}
