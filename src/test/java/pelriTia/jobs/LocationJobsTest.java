package pelriTia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelriTia.view.Screens.first;
import static pelriTia.view.Screens.signIn;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import durdinapps.rxfirebase2.RxFirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import pelriTia.App;

/** The background location jobs as the app runs them: App's graph injects them, its LocationScheduler schedules. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Tests sign in through signIn, so each one ends signed out.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void locationBroadcastUploadsForSignedInUserOnly() throws Exception {
        // The returned uid names the database path checked below.
        String uid = signIn("+46701234567");
        Location fix = new Location("fused");
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        Intent update = new Intent(app, LocationUpdateBroadcastReceiver.class).setAction("pelriTia.jobs.action.PROCESS_UPDATES")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(fix)));
        FusedLocationJob job = Robolectric.buildService(FusedLocationJob.class).create().get();

        // Signed out after the service is built but before the broadcast, so the first run of the
        // work has no user.
        FirebaseAuth.getInstance().signOut();
        app.sendBroadcast(update);
        idle();
        // The receiver hands the update to the JobScheduler, which drops the work here; it is run as that would run it.
        assertEquals(FusedLocationJob.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(1).getService().getClassName());
        runWork(job, new Intent(app, FusedLocationJob.class).putExtras(update));
        // With no signed-in user, the work writes nothing under the uid's location path.
        assertFalse(read("users/" + uid + "/location").exists());

        signIn("+46701234567");
        runWork(job, new Intent(app, FusedLocationJob.class).putExtras(update));
        // The test reads the first uid's path and expects the fix's latitude, 48.8566, within
        // 1e-9.
        assertEquals(48.8566, read("users/" + uid + "/location/latitude").getValue(Double.class), 1e-9);
    }

    @Test
    public void coarseJobUploadsIpLocationAndFinishes() throws Exception {
        BackendServer.start();
        try {
            String uid = signIn("+46707654321");
            app.locationScheduler.scheduleCoarseLocation();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(CoarseLocationJob.class.getName(), started.getComponent().getClassName());

            // startCommand(0, 1) passes flags 0 and start id 1, together with the intent the
            // scheduler started.
            ServiceController<CoarseLocationJob> controller = Robolectric.buildService(CoarseLocationJob.class, started)
                    .create().startCommand(0, 1);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            // Exactly one notification is posted while the job runs.
            assertEquals(1, shadowOf(notifications).size());
            // The upload is still under way, so the job must not have reported itself done.
            assertFalse(shadowOf(controller.get()).isStoppedBySelf());
            // Polls up to 100 times with 50 ms sleeps, about 5 s, idling the main looper so
            // callbacks posted to it can run.
            for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
            assertEquals(59.3293, read("users/" + uid + "/location/latitude").getValue(Double.class), 1e-9);

            controller.destroy();
            // Lets 3 s of looper time pass after destroy before expecting the notification to be
            // gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Joins for at most 100 × 50 ms, idling the main looper between waits so the work the worker
     * waits on can run. It returns after that even if the worker is still alive.
     */
    private static void runWork(FusedLocationJob job, Intent work) throws InterruptedException {
        // JobIntentService runs onHandleWork on a worker thread, which may wait on work of the main thread.
        Thread worker = new Thread(() -> job.onHandleWork(work));
        worker.start();
        for (int i = 0; i < 100 && worker.isAlive(); i++) {
            worker.join(50);
            idle();
        }
    }

    /**
     * Reads the path through a value-event listener and returns the first snapshot.
     */
    private static DataSnapshot read(String path) {
        return first(RxFirebaseDatabase.observeValueEvent(FirebaseDatabase.getInstance().getReference().child(path)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
