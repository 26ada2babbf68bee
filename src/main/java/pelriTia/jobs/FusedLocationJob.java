/*
 * Uploads a device location delivered by a location-updates intent, but only if the first auth
 * state read reports a signed-in user. Work is queued through enqueueWork, and onHandleWork reads
 * the last location from the intent, then blocks until the upload completes or is skipped. A
 * notification is shown in onCreate and cancelled in onDestroy with the same start time. Any
 * failure is logged as an AppUncaughtException rather than thrown.
 */
package pelriTia.jobs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.LocationResult;

import io.reactivex.CompletableSource;

import java.util.Date;

import pelriTia.exceptions.AppUncaughtException;
import pelriTia.location.AuthService;
import pelriTia.repository.AuthRepository;
import pelriTia.utils.NotificationHelper;

public class FusedLocationJob extends JobIntentService {

    AuthService authService;
    AuthRepository authRepository;

    private Date startDate;

    @Override
    public void onCreate() {
        super.onCreate();
        dagger.android.AndroidInjection.inject(this);

        startDate = new Date();
        NotificationHelper.showLocationNotification(this);
    }

    /**
     * Queues work for this service under job id 1.
     */
    static void enqueueWork(Context context, Intent work){
        enqueueWork(context, FusedLocationJob.class, 1, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            LocationResult result = LocationResult.extractResult(intent);
            if (result == null || result.getLastLocation() == null) {
                return;
            }

            Location location = result.getLastLocation();
            // blockingAwait holds this worker thread until the upload finishes; a false auth value
            // or any upload error just completes the chain.
            authRepository.observeAuthState()
                    .take(1)
                    .filter(FusedLocationJob::isLoggedIn)
                    .flatMapCompletable(loggedIn -> uploadLocation(location, loggedIn))
                    .onErrorComplete()
                    .blockingAwait();

        } catch (Throwable exception) { com.crashlytics.android.Crashlytics.logException(new AppUncaughtException(exception)); }
    }

    private static boolean isLoggedIn(Boolean loggedIn) throws Exception { return loggedIn; }

    private CompletableSource uploadLocation(Location location, Boolean loggedIn) throws Exception {
        return authRepository.updateLocation(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationHelper.cancelNotification(this, startDate, 1);
    }
}
