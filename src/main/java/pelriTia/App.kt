/*
 * Sets up the app process at start-up. It installs a global RxJava error handler, configures
 * Firebase and optional crash reporting, builds the Dagger graph that fills the injected fields,
 * and registers a silent notification channel. It then subscribes to the auth repository so that
 * the location scheduler stops tracking whenever the user is seen as signed out or location is
 * reported off. The two injector getters give dagger.android the dispatchers for activities and
 * services.
 */
package pelriTia

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.pelriTia.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import io.fabric.sdk.android.Fabric
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import pelriTia.di.AppModule
import pelriTia.di.DaggerAppComponent
import pelriTia.di.UserModule
import pelriTia.location.LocationScheduler
import pelriTia.repository.AuthRepository

class App : Application(), HasActivityInjector, HasServiceInjector {
    @Inject
    lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>
    @Inject
    lateinit var userRepository: AuthRepository
    @Inject
    lateinit var locationScheduler: LocationScheduler

    override fun onCreate() {
        super.onCreate()

        // reset removes any hooks set earlier in this process before the handler is installed;
        // without a handler, RxJava 2 passes undeliverable errors to the thread's uncaught
        // exception handler, which crashes the app.
        RxJavaPlugins.reset()
        RxJavaPlugins.setErrorHandler(ErrorReporter)

        initAnalytics()
        // This must run before the subscriptions below, because reading a lateinit field that
        // Dagger has not yet set throws.
        injectDependencies()
        createNotificationChannel()

        // Only false states pass UnauthenticatedFilter, so tracking stops each time the user is
        // seen as signed out. LATEST keeps just the newest state if the consumer falls behind.
        userRepository.observeAuthState()
                .toFlowable(BackpressureStrategy.LATEST)
                .defaultIfEmpty(false)
                .filter(UnauthenticatedFilter)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(isAuthenticated: Boolean) {
                        locationScheduler.stopTracking()
                    }
                })

        // Tracking also stops if location is reported as disabled.
        userRepository.isLocationEnabled().subscribe(object : Consumer<Boolean> {
            override fun accept(locationEnabled: Boolean) {
                if (!locationEnabled)
                    locationScheduler.stopTracking()
            }
        })

        com.app.billing.iab.RxBilling.init(this)
    }

    private fun injectDependencies() {
        DaggerAppComponent.builder()
                .userModule(UserModule(this))
                .appModule(AppModule(this))
                .build()
                .inject(this)
    }

    private fun initAnalytics() {
        FirebaseDatabase.getInstance().setLogLevel(Logger.Level.DEBUG)
        // Firebase accepts this only before the database instance is first used, so initAnalytics
        // runs ahead of injectDependencies and everything it builds.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)

        if (BuildConfig.enableCrashlytics)
            Fabric.with(this, Crashlytics())
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0 (API 26), so older versions create nothing;
        // registering the same id again updates the name and description but keeps the first
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_info_name)
            val description = getString(R.string.notification_channel_info_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("1", name, importance)
            channel.description = description
            channel.setSound(null, null)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * dagger.android fetches this to inject each Activity, so it works only once
     * injectDependencies has run in onCreate.
     */
    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingActivityInjector
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return dispatchingServiceInjector
    }
}
