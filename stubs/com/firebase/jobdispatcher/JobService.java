// Stand-in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher, not served here): an Android Service
// that GooglePlayDriver starts with ACTION_EXECUTE; it calls onStartJob on the main thread, and stops itself once no
// job is pending: at once when onStartJob returns false, else when jobFinished is called.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private final Set<JobParameters> pendingJobs = new HashSet<>();
    private int lastStartId;

    /** Returns true while work for the job is still going on; that work ends with jobFinished. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (pendingJobs) {
            lastStartId = startId;
        }
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            JobParameters job = new Invocation(intent.getStringExtra(EXTRA_TAG));
            synchronized (pendingJobs) {
                pendingJobs.add(job);
            }
            if (!onStartJob(job)) {
                jobFinished(job, false);
            }
        } else {
            stopIfIdle();
        }
        return START_NOT_STICKY;
    }

    /** needsReschedule is accepted; this stand-in runs no retries (a recurring job still runs at its next time). */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (pendingJobs) {
            if (pendingJobs.remove(job)) {
                stopIfIdle();
            }
        }
    }

    private void stopIfIdle() {
        synchronized (pendingJobs) {
            if (pendingJobs.isEmpty()) {
                stopSelf(lastStartId);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class Invocation implements JobParameters {
        private final String tag;

        Invocation(String tag) {
            this.tag = tag;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }
}
