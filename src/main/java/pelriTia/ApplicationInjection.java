/*
 * Static setters that write App's injector, repository and scheduler fields directly, so injection
 * code outside App can fill them. Each call just overwrites its field, so the last assignment
 * wins.
 */
package pelriTia;

import android.app.Activity;
import android.app.Service;

import dagger.android.DispatchingAndroidInjector;

import pelriTia.location.LocationScheduler;
import pelriTia.repository.AuthRepository;

public final class ApplicationInjection {
    public static void setActivityInjector(App app, DispatchingAndroidInjector<Activity> activityInjector) {
        app.dispatchingActivityInjector = activityInjector;
    }

    public static void setServiceInjector(App app, DispatchingAndroidInjector<Service> serviceInjector) {
        app.dispatchingServiceInjector = serviceInjector;
    }

    /**
     * The AuthRepository lands in the field named userRepository, which AppTest reads back.
     */
    public static void setAuthRepository(App app, AuthRepository authRepository) {
        app.userRepository = authRepository;
    }

    public static void setLocationScheduler(App app, LocationScheduler locationScheduler) {
        app.locationScheduler = locationScheduler;
    }
}
