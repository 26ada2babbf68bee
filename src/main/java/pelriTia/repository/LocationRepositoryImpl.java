/*
 * Calls the HTTP functions behind ApiAdapter for the signed-in Firebase user: looking up a
 * location from the device's public IP, generating a circle invite code, and joining a circle by
 * code. Each public method defers its work, so the current user is read only when subscribed. The
 * chain then fetches that user's ID token, sends it as the Authorization header, and runs network
 * calls on the io scheduler while delivering results on the Android main thread. A missing user or
 * token surfaces as an error on the returned stream rather than being thrown.
 */
package pelriTia.repository;

import android.location.Location;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class LocationRepositoryImpl implements LocationRepository {

    private ApiAdapter apiAdapter;

    @Override public Completable joinCircle(String inviteCode) {
        // Because of defer, a null current user is reported through onError of this Completable,
        // not thrown to the caller.
        return Completable.defer(() -> fetchJoinToken(inviteCode));
    }

    private CompletableSource fetchJoinToken(String inviteCode) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("code", inviteCode);

        com.google.firebase.auth.FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) { throw new NullPointerException(); }
        // Passing false asks Firebase for the cached ID token unless it needs refreshing.
        return durdinapps.rxfirebase2.RxFirebaseUser.getIdToken(currentUser, false)
                .flatMapCompletable(tokenResult -> requestJoinCircle(body, tokenResult));
    }

    private CompletableSource requestJoinCircle(Map body, com.google.firebase.auth.GetTokenResult tokenResult) throws Exception {
        String token = tokenResult.getToken();
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.joinCircle(token, body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public LocationRepositoryImpl(ApiAdapter apiAdapter) {
        this.apiAdapter = apiAdapter;
    }

    @Override public Single<Location> getIpLocation() {
        return Single.defer(this::fetchCurrentLocation);
    }

    private SingleSource fetchCurrentLocation() throws Exception {
        com.google.firebase.auth.FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) { throw new NullPointerException(); }
        return durdinapps.rxfirebase2.RxFirebaseUser.getIdToken(currentUser, false)
                .flatMapSingle((tokenResult) -> this.fetchIpLocation(tokenResult));
    }

    /**
     * First fetches the public IP from the echo URL, then posts it to the IP-location function;
     * the chain is subscribed on the io scheduler and its result observed on the main thread.
     */
    private SingleSource fetchIpLocation(com.google.firebase.auth.GetTokenResult tokenResult) throws Exception {
        return apiAdapter.getIp()
                .flatMap(map -> this.buildLocationRequest(tokenResult, map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private SingleSource buildLocationRequest(com.google.firebase.auth.GetTokenResult tokenResult, Map map) throws Exception {
        // The echo reply is read for the address under "ip", and the body sent on is {"ipAddress":
        // ip}.
        String ip = (String) map.get("ip");
        Map<String, String> body = new HashMap<>();
        body.put("ipAddress", ip);
        String token = tokenResult.getToken();
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.getLocationByIp(token,
                body).flatMap((Map reply) -> parseLatLng(reply));
    }


    private static SingleSource parseLatLng(Map map) throws Exception {
        Location location;

        try {
            // "ll" must be a list holding [latitude, longitude] as doubles. For example, [59.33,
            // 18.07] gives latitude 59.33 and longitude 18.07. Any other shape is caught and
            // passed to Single.error(exception) instead of being thrown.
            List latLng = (List) map.get("ll");
            location = new Location("");
            // The (double) cast needs a Double in the list; an Integer or String there throws
            // ClassCastException, which is caught below.
            location.setLatitude((double) latLng.get(0));
            location.setLongitude((double) latLng.get(1));

            return Single.just(location);
        } catch (Throwable exception) { return Single.error(exception); }
    }

    @Override
    public Single<String> generateInviteCode(String circleId) {
        // Deferred like joinCircle, so the user and token are read on each subscription; the body
        // sent is {"circleId": circleId}.
        return Single.defer(() -> requestInviteCode(circleId));
    }

    private SingleSource requestInviteCode(String circleId) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("circleId", circleId);
        com.google.firebase.auth.FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) { throw new NullPointerException(); }
        return durdinapps.rxfirebase2.RxFirebaseUser.getIdToken(currentUser, false)
                .flatMapSingle((com.google.firebase.auth.GetTokenResult tokenResult) -> sendInviteRequest(body, tokenResult));
    }

    private SingleSource sendInviteRequest(Map body, com.google.firebase.auth.GetTokenResult tokenResult) throws Exception {
        String token = tokenResult.getToken();
        if (token == null) { throw new NullPointerException(); }
        return apiAdapter.circleInviteCode(token, body)
                .map((io.reactivex.functions.Function<Map, String>) (Map map) -> extractCode(map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns the value under "code"; if it is absent, the null result makes RxJava's map signal
     * an error instead of emitting.
     */
    private static String extractCode(Map map) throws Exception {
        return (String)map.get("code");
    }
}
