/*
 * Contract for switching between coarse scheduling, live location updates and stopping.
 */
package pelriTia.location;

public interface LocationScheduler {
    void scheduleCoarseLocation();

    void requestLocationUpdates();

    void stopTracking();
}
