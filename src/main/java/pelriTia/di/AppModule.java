/*
 * Builds the app-wide services and repositories from one Android Context that the module keeps for
 * its lifetime. Each provide method constructs its object when called, except
 * provideSharedPreferences, which returns whatever the Context gives back for that file name.
 * Firebase handles come from the libraries' getInstance() calls. Some providers take already-built
 * objects as parameters: AuthService needs the auth, circle and location repositories and the
 * ReactiveLocationProvider that other methods here produce. The Factory classes in this package
 * call these methods and reject a null result.
 */
package pelriTia.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pelriTia.repository.ApiAdapter;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.repository.CircleRepositoryImpl;
import pelriTia.repository.ContactRepository;
import pelriTia.repository.ContactRepositoryImpl;
import pelriTia.repository.FirebaseAccountRepository;
import pelriTia.repository.LocationRepository;
import pelriTia.repository.LocationRepositoryImpl;
import pelriTia.location.AuthService;
import pelriTia.location.AuthServiceImpl;
import pelriTia.location.BlockedUserListService;
import pelriTia.location.JobLocationScheduler;
import pelriTia.location.LocationScheduler;
import pelriTia.location.UserListService;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppModule {
    /**
     * Every provider reads this to reach system services, the cache directory and preference
     * files, and whatever Context is passed in stays referenced for as long as the module does.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * A fused location client and a FirebaseJobDispatcher backed by GooglePlayDriver, both made
     * from the same context, go into the JobLocationScheduler.
     */
    public final LocationScheduler provideLocationService() {
        return new JobLocationScheduler(this.context,
                com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this.context),
                new FirebaseJobDispatcher(new GooglePlayDriver(this.context)));
    }

    public final AuthService provideUserService(
            AuthRepository userRepository,
            CircleRepository circleRepository,
            LocationRepository apiRepository,
            ReactiveLocationProvider reactiveLocationProvider
    ) {
        // AuthServiceImpl receives the root reference of the default FirebaseStorage instance, and
        // the repositories and location provider pass through unchanged.
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageReference = storage.getReference();
        return new AuthServiceImpl(userRepository, circleRepository, apiRepository, storageReference, reactiveLocationProvider, this.context);
    }

    /**
     * Uses the default shared preferences, the same file that provideUserRepository passes on, not
     * the "Shared" file from provideSharedPreferences.
     */
    public final UserListService provideCircleManager(AuthRepository userRepository, CircleRepository circleRepository) {
        return new BlockedUserListService(userRepository, circleRepository,
                PreferenceManager.getDefaultSharedPreferences(this.context));
    }

    public final Picasso providePicasso() {
        // Picasso keeps images on disk under picasso-cache inside the app's cache directory,
        // through the OkHttp Cache attached to the client it downloads with.
        File cache = new File(this.context.getCacheDir(), "picasso-cache");
        // 15 MB cache for images
        Cache okHttpCache = new Cache(cache, (long) (15 * 1024 * 1024));
        // The cache limit works out to 15 * 1024 * 1024 = 15,728,640 bytes; that product fits in
        // an int before the cast to long.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cache(okHttpCache);
        // indicatorsEnabled(false) turns off Picasso's debug markers that show whether an image
        // came from memory, disk or network.
        return new Picasso.Builder(this.context).indicatorsEnabled(false).downloader(new OkHttp3Downloader(clientBuilder.build())).build();
    }

    /**
     * MODE_PRIVATE limits the file to apps running under this app's user ID.
     */
    public final SharedPreferences provideSharedPreferences() {
        // This file is separate from the default preferences used by the
        // other providers here.
        return this.context.getSharedPreferences("Shared", Context.MODE_PRIVATE);
    }

    public final AuthRepository provideUserRepository() {
        // FirebaseAccountRepository is built from the root DatabaseReference, the shared
        // PhoneAuthProvider and FirebaseAuth instances, and the default preferences.
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference();

        PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return new FirebaseAccountRepository(reference, phoneAuthProvider, firebaseAuth, defaultSharedPreferences);
    }

    public final ContactRepository provideLocalStore() {
        return new ContactRepositoryImpl(this.context);
    }

    /**
     * Starts from the same root reference as provideUserRepository, since both call
     * FirebaseDatabase.getInstance().getReference().
     */
    public final CircleRepository provideCircleRepository() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference();
        return new CircleRepositoryImpl(reference);
    }

    public final LocationRepository provideApiRepository() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor logs nothing; raising it, for example to BODY, would log
        // whole requests and responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(interceptor);

        // The base URL comes from the build config. Gson turns JSON bodies into objects, and the
        // RxJava2 adapter lets ApiAdapter methods return Rx types. Retrofit rejects a base URL
        // whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(pelriTia.BuildConfig.API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(clientBuilder.build())
            .build();
        // retrofit.create returns a runtime implementation of the ApiAdapter interface whose calls
        // go through the client built above.
        ApiAdapter adapter = retrofit.create(ApiAdapter.class);
        return new LocationRepositoryImpl(adapter);
    }

    /**
     * Each call wraps the module's context in a new ReactiveLocationProvider.
     */
    public final ReactiveLocationProvider provideReactiveLocation() {
        return new ReactiveLocationProvider(this.context);
    }
}
