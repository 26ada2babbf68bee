// Stand-in for android-reactive-location2's ReactiveLocationProvider, which only talks to Google Play services, the
// device's location host (absent here). It answers from Android's own LocationManager: the last known location is the
// newest fix among the enabled providers (empty when there is none), and the location settings check succeeds when
// the device's location is on, else reports SETTINGS_CHANGE_UNAVAILABLE.
package pl.charmas.android.reactivelocation2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public class ReactiveLocationProvider {
    private final LocationManager locationManager;

    public ReactiveLocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Fails with a SecurityException without the location permission. */
    @SuppressLint("MissingPermission")
    public Observable<Location> getLastKnownLocation() {
        return Maybe.fromCallable(() -> {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }).toObservable();
    }

    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest request) {
        return Observable.fromCallable(() -> new LocationSettingsResult(locationManager.isLocationEnabled()
                ? Status.RESULT_SUCCESS : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
    }
}
