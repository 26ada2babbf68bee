/*
 * Switches location tracking between two modes: high-accuracy fused updates delivered by broadcast
 * to LocationUpdateBroadcastReceiver, and a recurring coarse job run through
 * FirebaseJobDispatcher. Turning on one mode turns off the other, and stopTracking turns off both.
 * The broadcast PendingIntent is rebuilt from the same intent each time, so removing updates
 * matches the earlier request. Both modes share the tag "coarse-location-job" to cancel or replace
 * the job.
 */
package pelriTia.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

import pelriTia.jobs.CoarseLocationJob;
import pelriTia.jobs.FusedLocationJob;
import pelriTia.jobs.LocationUpdateBroadcastReceiver;

public class JobLocationScheduler implements LocationScheduler {

    private final Context context;
    private final FirebaseJobDispatcher jobDispatcher;
    private final com.google.android.gms.location.FusedLocationProviderClient locationClient;

    public JobLocationScheduler(Context context, com.google.android.gms.location.FusedLocationProviderClient locationClient,
                                FirebaseJobDispatcher jobDispatcher) {
        this.context = context;
        this.locationClient = locationClient;
        this.jobDispatcher = jobDispatcher;
    }

    @Override
    public final void requestLocationUpdates() {
        final PendingIntent pendingIntent = updatesIntent();
        // Without the fine permission (the one the app asks for) nothing is requested, and any
        // scheduled coarse job stays in place.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Asks for a high-accuracy fix about every 10 seconds (10000 ms); fixes less than 50 m
            // from the last one are not delivered.
            locationClient.requestLocationUpdates(LocationRequest.create()
                    .setInterval(TimeUnit.SECONDS.toMillis(10))
                    .setSmallestDisplacement(50.0F)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), pendingIntent);
            // The coarse job is cancelled only after the fine request has been made.
            cancelCoarseJob();
        }
    }

    @Override
    public void stopTracking() {
        removeLocationUpdates();
        cancelCoarseJob();
    }

    private void removeLocationUpdates() {
        // The same broadcast PendingIntent that requestLocationUpdates passed, so the removal matches it.
        locationClient.removeLocationUpdates(updatesIntent());
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent for this intent on
     * every call instead of creating a new one.
     */
    private PendingIntent updatesIntent() {
        final Intent intent = new Intent(context, LocationUpdateBroadcastReceiver.class);
        intent.setAction("pelriTia.jobs.action.PROCESS_UPDATES");
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelCoarseJob() {
        // Must stay equal to the tag set in scheduleCoarseLocation, or the coarse job is never
        // cancelled.
        jobDispatcher.cancel("coarse-location-job");
    }

    @Override
    public final void scheduleCoarseLocation() {
        // The job recurs and survives reboots; the window runs from 0 to 900 seconds (15 × 60).
        // Replacing the current job keeps repeated calls from queuing duplicates.
        final Job job = jobDispatcher.newJobBuilder()
                .setService(CoarseLocationJob.class)
                .setTag("coarse-location-job")
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(0, (int) TimeUnit.MINUTES.toSeconds(15)))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build();
        // The coarse job is scheduled first, then location updates are removed.
        jobDispatcher.mustSchedule(job);
        // If mustSchedule throws, this line is not reached and the fine updates keep running.
        removeLocationUpdates();
    }
}
