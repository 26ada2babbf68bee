/*
 * Assigns the two repository dependencies straight into a CoarseLocationJob's package-private
 * fields; both must be set before onStartJob runs, since it uses them.
 */
package pelriTia.jobs;

import pelriTia.repository.AuthRepository;
import pelriTia.repository.LocationRepository;

public final class CoarseLocationJobInjector {
    public static void injectAuthRepository(CoarseLocationJob instance, AuthRepository member) {
        instance.authRepository = member;
    }

    public static void injectLocationRepository(CoarseLocationJob instance, LocationRepository member) {
        instance.locationRepository = member;
    }
}
