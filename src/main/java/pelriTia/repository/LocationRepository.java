package pelriTia.repository;

import android.location.Location;

import io.reactivex.Single;
import io.reactivex.Completable;

public interface LocationRepository {
    /**
     * In the implementation, this location comes from the device's public IP, not from a sensor.
     */
    Single<Location> getIpLocation();
    Single<String> generateInviteCode(String circleId);
    Completable joinCircle(String inviteCode);
}
