package pelriTia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import io.reactivex.observers.TestObserver;
import pelriTia.location.JobLocationScheduler;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.FirebaseAccountRepository;
import pelriTia.repository.ApiAdapter;
import pelriTia.repository.LocationRepositoryImpl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The background location jobs as AppModule wires them (JobLocationScheduler over the JobDispatcher stand-in, the
 * repositories over the Firebase stand-ins and the backend replacement). Until the DI graph is in the build the jobs
 * get their fields through their Injector classes instead of AndroidInjection in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AuthRepository repository = new FirebaseAccountRepository(FirebaseDatabase.getInstance().getReference(),
            PhoneAuthProvider.getInstance(), FirebaseAuth.getInstance(), PreferenceManager.getDefaultSharedPreferences(app));

    @Test
    public void locationBroadcastUploadsForSignedInUserOnly() throws Exception {
        String uid = signIn("+46701234567");
        Location fix = new Location("fused");
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        Intent update = new Intent(app, LocationUpdateBroadcastReceiver.class).setAction("pelriTia.jobs.action.PROCESS_UPDATES")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(fix)));
        FusedLocationJob job = new FusedLocationJob();
        FusedLocationJobInjector.injectAuthRepository(job, repository);

        FirebaseAuth.getInstance().signOut();
        app.sendBroadcast(update);
        idle();
        // The receiver hands the update to FusedLocationJob through the JobScheduler; the work runs as that would run it.
        assertEquals(FusedLocationJob.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(1).getService().getClassName());
        runWork(job, new Intent(app, FusedLocationJob.class).putExtras(update));
        assertFalse(read("users/" + uid + "/location").exists());

        signIn("+46701234567");
        runWork(job, new Intent(app, FusedLocationJob.class).putExtras(update));
        assertEquals(48.8566, read("users/" + uid + "/location/latitude").getValue(Double.class), 1e-9);
    }

    @Test
    public void coarseJobUploadsIpLocationAndFinishes() throws Exception {
        BackendServer.start();
        try {
            String uid = signIn("+46707654321");
            new JobLocationScheduler(app, LocationServices.getFusedLocationProviderClient(app),
                    new FirebaseJobDispatcher(new GooglePlayDriver(app))).scheduleCoarseLocation();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(CoarseLocationJob.class.getName(), started.getComponent().getClassName());

            ServiceController<CoarseLocationJob> controller = Robolectric.buildService(CoarseLocationJob.class, started);
            CoarseLocationJob job = controller.get();
            CoarseLocationJobInjector.injectAuthRepository(job, repository);
            CoarseLocationJobInjector.injectLocationRepository(job, new LocationRepositoryImpl(new Retrofit.Builder()
                    .baseUrl(pelriTia.BuildConfig.API_BASE_URL).addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiAdapter.class)));
            controller.startCommand(0, 1);
            // The upload is still under way, so the job must not have reported itself done.
            assertFalse(shadowOf(job).isStoppedBySelf());
            for (int i = 0; i < 100 && !shadowOf(job).isStoppedBySelf(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(shadowOf(job).isStoppedBySelf());
            assertEquals(59.3293, read("users/" + uid + "/location/latitude").getValue(Double.class), 1e-9);
        } finally {
            BackendServer.stop();
        }
    }

    private String signIn(String phone) {
        TestObserver<VerifyPhoneNumberResult> sent = repository.verifyPhoneNumber(phone, null).test();
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        Matcher code = Pattern.compile("code (\\d{6}) ").matcher(logs.get(logs.size() - 1).msg);
        code.find();
        repository.signInWithPhoneCode(phone, sent.values().get(0).getVerificationId(), code.group(1)).test();
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static void runWork(FusedLocationJob job, Intent work) throws InterruptedException {
        // JobIntentService runs onHandleWork on a worker thread, which may block on the main thread's work.
        Thread worker = new Thread(() -> job.onHandleWork(work));
        worker.start();
        for (int i = 0; i < 100 && worker.isAlive(); i++) {
            worker.join(50);
            idle();
        }
    }

    private static DataSnapshot read(String path) {
        DataSnapshot[] value = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
