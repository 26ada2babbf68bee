package pelriTia.repository;

import android.location.Location;

import io.reactivex.aa;
import io.reactivex.b_2;

public interface LocationRepository {
    /**
     * In the implementation, this location comes from the device's public IP, not from a sensor.
     */
    aa<Location> getLastLocation();
    aa<String> generateInviteCode(String circleId);
    b_2 joinCircle(String inviteCode);
}
