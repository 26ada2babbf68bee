/*
 * Posts a location notification that opens MainActivity when tapped, and cancels notifications no
 * earlier than two seconds after a given start time. The static Handler is built when the class
 * loads and binds to that thread's Looper, so the class must first be used on a thread with one,
 * such as the main thread.
 */
package pelriTia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.pelriTia.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import pelriTia.view.MainActivity;

public class NotificationHelper {
  private static Handler handler = new Handler();

  public static void showLocationNotification(Context context) {
    // Channel id "1" must match a registered notification channel on platforms that use channels,
    // or the notification is not shown.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
    Intent intent = new Intent(context, MainActivity.class);
    // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward instead of stacking a new
    // one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 0);
    builder.setSmallIcon(R.drawable.ic_get_location_small).setColor(Color.rgb(0, 203, 135)).setContentTitle(context.getString(R.string.fused_location_job_notification)).setContentIntent(activity).setAutoCancel(true);
    // Uses id 1, the id that the jobs pass to cancelNotification.
    NotificationManagerCompat.from(context).notify(1, builder.build());
  }

  // Cancels at once if shown for more than two seconds, otherwise after a two second delay
  public static void cancelNotification(Context context, Date date, int i) {
    // Example: for a date 500 ms ago the elapsed time is under 2000 ms, so the cancel runs 2000 ms
    // from now rather than after the remaining 1500 ms.
    if (new Date().getTime() - date.getTime() > TimeUnit.SECONDS.toMillis(2)) {
      NotificationManagerCompat.from(context).cancel(i);
    } else {
      handler.postDelayed(() -> cancelLocationNotification(context, i), TimeUnit.SECONDS.toMillis(2));
    }
  }

  private static void cancelLocationNotification(Context context, int id) {
    NotificationManagerCompat.from(context).cancel(id);
  }
}
