package pelriTia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pelriTia.view.Screens.await;
import static pelriTia.view.Screens.circles;
import static pelriTia.view.Screens.locations;
import static pelriTia.view.Screens.moveTo;
import static pelriTia.view.Screens.shown;
import static pelriTia.view.Screens.signIn;
import static pelriTia.view.Screens.waitFor;

import android.app.AlertDialog;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.pelriTia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The home screen and the circle screens as MainActivity opens them, for a signed-in owner and a member. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    private final String ownerPhone = Screens.newPhone();
    private String owner;
    private String member;
    private MainActivity activity;

    @Before
    public void ownerAndMemberInOneCircle() throws Exception {
        BackendServer.start();
        owner = signIn(ownerPhone, 59.33, 18.06);
        await(circles.createCircle("My Circle", owner));
        String code = await(locations.generateInviteCode(circles.getCircleByOwner(owner).blockingFirst().getId()));
        member = signIn(Screens.newPhone(), 59.30, 18.10);
        await(locations.joinCircle(code));
        signIn(ownerPhone, 59.33, 18.06);
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        BackendServer.stop();
    }

    @Test
    public void membersShowAsMarkersAndStripTapCentresOnMemberAndConfirmedInfoWindowBlocksThem() {
        activity = Robolectric.setupActivity(MainActivity.class);
        FindFriendsFragment home = (FindFriendsFragment) shown(activity, "FindFriendsView");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        RecyclerView strip = home.getView().findViewById(R.id.friends);
        waitFor(() -> map[0] != null && strip.getChildCount() == 2);
        moveTo(59.34, 18.07);
        waitFor(() -> map[0].getMarkers().size() == 2);

        strip.getChildAt(1).performClick();
        assertEquals(59.30, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);

        assertNull(map[0].showInfoWindow(markerOf(map[0], owner)));
        map[0].showInfoWindow(markerOf(map[0], member)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> map[0].getMarkers().size() == 1 && strip.getChildCount() == 1);
        assertEquals(owner, ((Pair) map[0].getMarkers().get(0).getTag()).first);
    }

    private static Marker markerOf(GoogleMap map, String uid) {
        for (Marker marker : map.getMarkers()) {
            if (uid.equals(((Pair) marker.getTag()).first)) return marker;
        }
        return null;
    }
}
