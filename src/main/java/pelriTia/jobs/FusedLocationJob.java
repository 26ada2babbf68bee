package pelriTia.jobs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.u;

import com.google.android.gms.location.LocationResult;

import io.reactivex.f_2;

import java.util.Date;

import pelriTia.exceptions.AppUncaughtException;
import pelriTia.location.AuthService;
import pelriTia.repository.AuthRepository;
import pelriTia.utils.NotificationHelper;

/**
 * Handles location results forwarded by LocationUpdateBroadcastReceiver and uploads them for a
 * signed-in user.
 */
public class FusedLocationJob extends u {

    AuthService locationUpdater;
    AuthRepository authRepository;

    private Date startDate;

    @Override
    public void onCreate() {
        super.onCreate();
        dagger.android.a_2.a(this);

        startDate = new Date();
        NotificationHelper.showLocationNotification(this);
    }

    /**
     * Entry point used by LocationUpdateBroadcastReceiver; it passes this class with the number 1.
     */
    static void enqueueWork(Context context, Intent work){
        a(context, FusedLocationJob.class, 1, work);
    }

    @Override
    protected void a(Intent intent) {
        // Any failure inside this block is reported as AppUncaughtException instead of propagating
        // out of the handler.
        try {
            LocationResult result = LocationResult.b(intent);
            // An intent with no result, or a result with no location, is ignored without reporting
            // anything.
            if (result == null || result.a() == null) {
                return;
            }

            Location location = result.a();
            // Only the first auth state is read; signed-out users upload nothing.
            authRepository.observeAuthState()
                    .take(1)
                    .filter(FusedLocationJob::isLoggedIn)
                    .flatMapCompletable(loggedIn -> uploadLocation(location, loggedIn))
                    .c()
                    .b();

        } catch (Throwable exception) { com.crashlytics.android.a_2.a(new AppUncaughtException(exception)); }
    }

    private static boolean isLoggedIn(Boolean loggedIn) throws Exception { return loggedIn; }

    private f_2 uploadLocation(Location location, Boolean loggedIn) throws Exception {
        return authRepository.updateLocation(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationHelper.cancelNotification(this, startDate, 1);
    }
}
