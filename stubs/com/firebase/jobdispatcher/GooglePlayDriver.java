// Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase.jobdispatcher, not served here; Play services
// is absent here): runs each job by starting its JobService with ACTION_EXECUTE, at once when its window opens at 0 s,
// else through an AlarmManager alarm; a recurring job is started again every windowEnd seconds. Cancel by tag removes
// the alarm. Always available.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

public final class GooglePlayDriver implements Driver {
    /** Remembers the service of each scheduled tag, so cancel(tag) can find its alarm. */
    private static final String PREFS = "com.firebase.jobdispatcher.jobs";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = executeIntent(job.getTag(), job.getService());
        if (!job.shouldReplaceCurrent()
                && PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        cancel(job.getTag());
        prefs().edit().putString(job.getTag(), job.getService()).apply();

        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long start = job.getTrigger().getWindowStart() * 1000L;
        long now = SystemClock.elapsedRealtime();
        if (job.isRecurring()) {
            long period = job.getTrigger().getWindowEnd() * 1000L;
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + (start == 0 ? period : start), period, operation);
        } else if (start > 0) {
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + start, operation);
        }
        if (start == 0) {
            context.startService(intent);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        String service = prefs().getString(tag, null);
        if (service != null) {
            PendingIntent operation = PendingIntent.getService(context, 0, executeIntent(tag, service), PendingIntent.FLAG_NO_CREATE);
            if (operation != null) {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
                operation.cancel();
            }
            prefs().edit().remove(tag).apply();
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    private Intent executeIntent(String tag, String service) {
        // The tag goes in the data too: PendingIntents that differ only in extras would be one and the same.
        return new Intent(JobService.ACTION_EXECUTE)
                .setClassName(context, service)
                .setData(android.net.Uri.fromParts("job", tag, null))
                .putExtra(JobService.EXTRA_TAG, tag);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
