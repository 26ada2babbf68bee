/*
 * Assigns injected dependencies directly to a FusedLocationJob's package-private fields;
 * onHandleWork relies on authRepository being set before work arrives.
 */
package pelriTia.jobs;

import pelriTia.location.AuthService;
import pelriTia.repository.AuthRepository;

public final class FusedLocationJobInjector {
    public static void injectAuthRepository(FusedLocationJob instance, AuthRepository member) {
        instance.authRepository = member;
    }

    public static void injectAuthService(FusedLocationJob instance, AuthService member) {
        instance.authService = member;
    }
}
