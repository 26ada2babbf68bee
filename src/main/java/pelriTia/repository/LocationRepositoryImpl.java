package pelriTia.repository;

import android.location.Location;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.aa;
import io.reactivex.ae;
import io.reactivex.b_2;
import io.reactivex.f_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class LocationRepositoryImpl implements LocationRepository {

    private ApiAdapter apiAdapter;

    @Override public b_2 joinCircle(String inviteCode) {
        return b_2.a(() -> fetchJoinToken(inviteCode));
    }

    private f_2 fetchJoinToken(String inviteCode) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("code", inviteCode);

        com.google.firebase.auth.e currentUser = FirebaseAuth.getInstance().a();
        // With no signed-in user, the chain fails with NullPointerException.
        if (currentUser == null) { throw new NullPointerException(); }
        return durdinapps.rxfirebase2.c_2.a(currentUser, false)
                .c(user -> requestJoinCircle(body, user));
    }

    private f_2 requestJoinCircle(Map body, com.google.firebase.auth.g user) throws Exception {
        String token = user.a();
        // A user object without a token also fails with NullPointerException before any request is
        // made.
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.joinCircle(token, body)
                .b(io.reactivex.i.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    public LocationRepositoryImpl(ApiAdapter apiAdapter) {
        this.apiAdapter = apiAdapter;
    }

    @Override public aa<Location> getLastLocation() {
        return aa.a(this::fetchCurrentLocation);
    }

    /**
     * Makes three requests in order: the ID token, then the public IP, then the IP lookup
     * authorized with that token.
     */
    private ae fetchCurrentLocation() throws Exception {
        com.google.firebase.auth.e currentUser = FirebaseAuth.getInstance().a();
        if (currentUser == null) { throw new NullPointerException(); }
        return durdinapps.rxfirebase2.c_2.a(currentUser, false)
                .b((user) -> this.fetchIpLocation(user));
    }

    private ae fetchIpLocation(com.google.firebase.auth.g user) throws Exception {
        return apiAdapter.getIp()
                .a((io.reactivex.c.h) ((io.reactivex.c.h<Map, ae>) map -> this.buildLocationRequest(user, map)))
                .b(io.reactivex.i.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    private ae buildLocationRequest(com.google.firebase.auth.g user, Map map) throws Exception {
        // A reply without "ip" sends a null ipAddress instead of failing here.
        String ip = (String) map.get("ip");
        Map<String, String> body = new HashMap<>();
        body.put("ipAddress", ip);
        String token = user.a();
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.getLocationByIp(token,
                body).a((io.reactivex.c.h<Map, ae>) (Map r_map) -> parseLatLng(r_map));
    }


    private static ae parseLatLng(Map map) throws Exception {
        Location location;

        try {
            // "ll" must be a list holding [latitude, longitude] as doubles. For example, [59.33,
            // 18.07] gives latitude 59.33 and longitude 18.07. Any other shape is caught and
            // passed to aa.a(exception) instead of being thrown.
            List latLng = (List) map.get("ll");
            // The provider name is empty; only the coordinates are set.
            location = new Location("");
            location.setLatitude((double) latLng.get(0));
            location.setLongitude((double) latLng.get(1));

            return aa.a(location);
        } catch (Throwable exception) { return aa.a(exception); }
    }

    @Override
    public aa<String> generateInviteCode(String circleId) {
        return aa.a(() -> requestInviteCode(circleId));
    }

    private ae requestInviteCode(String circleId) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("circleId", circleId);
        com.google.firebase.auth.e currentUser = FirebaseAuth.getInstance().a();
        if (currentUser == null) { throw new NullPointerException(); }
        return durdinapps.rxfirebase2.c_2.a(currentUser, false)
                .b((com.google.firebase.auth.g user) -> sendInviteRequest(body, user));
    }

    private ae sendInviteRequest(Map body, com.google.firebase.auth.g user) throws Exception {
        String token = user.a();
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.circleInviteCode(token, body)
                .d((Map map) -> extractCode(map))
                .b(io.reactivex.i.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    private static String extractCode(Map map) throws Exception {
        // A reply without "code" yields null.
        return (String)map.get("code");
    }
}
