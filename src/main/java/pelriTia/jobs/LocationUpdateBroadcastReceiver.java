/*
 * Forwards broadcasts carrying the PROCESS_UPDATES action to FusedLocationJob by copying the
 * incoming extras onto a new service intent. Other actions and a null intent are ignored, and
 * failures while queuing are logged, not thrown.
 */
package pelriTia.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelriTia.exceptions.AppUncaughtException;

public class LocationUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            String action = intent.getAction();
            if ("pelriTia.jobs.action.PROCESS_UPDATES".equals(action)){
                try {
                    Intent service = new Intent(context, FusedLocationJob.class);
                    service.putExtras(intent);
                    FusedLocationJob.enqueueWork(context, service);
                } catch (Throwable exception) { com.crashlytics.android.Crashlytics.logException(new AppUncaughtException(exception)); }
            }
        }
    }
}
