/*
 * Builds the app's object graph and injects it into the application, its main activity, two
 * location jobs and eleven fragment classes. The root builder takes an AppModule and a UserModule
 * and creates providers that make each shared object once and then reuse it. inject(App) gives the
 * App one dispatcher for activities and one for services. Each dispatcher looks up the instance's
 * class, gets a new per-instance builder, seeds it with the instance, builds it and calls inject.
 * MainActivity's injector also gives the activity a fragment dispatcher, and each fragment
 * injection builds a fresh view model from the shared objects.
 */
package pelriTia.di;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import pelriTia.App;
import pelriTia.ApplicationInjection;
import pelriTia.jobs.CoarseLocationJob;
import pelriTia.jobs.FusedLocationJob;
import pelriTia.models.User;
import pelriTia.view.MainActivity;
import pelriTia.view.MainActivityInjector;
import pelriTia.view.AccountFragment;
import pelriTia.view.CircleInviteFragment;
import pelriTia.view.CircleInviteFragmentInjector;
import pelriTia.view.CompleteAccountFragment;
import pelriTia.view.ConfirmationCodeFragment;
import pelriTia.view.ConfirmationCodeFragmentInjector;
import pelriTia.view.ContactViewBinder;
import pelriTia.view.ContactViewFragment;
import pelriTia.view.FindFriendsFragment;
import pelriTia.view.FindFriendsFragmentInjector;
import pelriTia.view.JoinCircleDialogFragment;
import pelriTia.view.JoinCircleDialogFragmentInjector;
import pelriTia.view.MyCirclesDialogFragment;
import pelriTia.view.MyCirclesViewModelBinder;
import pelriTia.view.PaymentFragment;
import pelriTia.view.PaymentFragmentInjector;
import pelriTia.view.SettingsFragment;
import pelriTia.view.SettingsFragmentInjector;
import pelriTia.view.SignUpFragment;
import pelriTia.view.SignUpFragmentInjector;
import pelriTia.view.AccountFragmentInjector;
import pelriTia.viewmodels.ConfirmationCodeViewModel;
import pelriTia.viewmodels.ContactsViewModel;
import pelriTia.viewmodels.EditProfileViewModel;
import pelriTia.viewmodels.FindFriendsViewModel;
import pelriTia.viewmodels.JoinCircleViewModel;
import pelriTia.viewmodels.MyCircleViewModel;
import pelriTia.viewmodels.PaymentViewModel;
import pelriTia.viewmodels.PhoneEntryViewModel;
import pelriTia.viewmodels.SettingsViewModel;
import pelriTia.viewmodels.SignUpViewModel;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.repository.ContactRepository;
import pelriTia.repository.LocationRepository;
import pelriTia.location.AuthService;
import pelriTia.location.LocationScheduler;
import pelriTia.location.UserListService;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * Root injector; it can only be created through Builder.build(), which guarantees both modules are
 * present before initialize() reads them.
 */
public final class DaggerAppComponent implements AppInjector {
  /**
   * Providers of per-instance builders; each get() returns a new builder so a seeded activity, job
   * or fragment is never shared between two injections.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilder;

  private Provider<FusedLocationJobSubcomponent.Builder> fusedJobSubcomponentBuilder;

  private Provider<CoarseLocationJobSubcomponent.Builder> coarseJobSubcomponentBuilder;

  /**
   * The following providers wrap module factories in DoubleCheck, so the first get() creates the
   * object and every later get() on this component returns that same object.
   */
  private Provider<AuthRepository> repositoryProvider;

  /**
   * Holds the LocationScheduler provider built from appModule; it goes to App and
   * FindFriendsFragment.
   */
  private Provider<LocationScheduler> locationRepositoryProvider;

  private Provider<SignUpActivityBuilderModule.Builder> signUpSubcomponentBuilder;

  private Provider<ConfirmationCodeSubcomponent.Builder> confirmationCodeSubcomponentBuilder;

  private Provider<SettingsActivityBuilderModule.Builder> settingsSubcomponentBuilder;

  private Provider<FirstActivityBuilderModule.Builder> accountSubcomponentBuilder;

  private Provider<FindFriendsSubcomponent.Builder> findFriendsSubcomponentBuilder;

  private Provider<MyCircleSubcomponent.Builder> myCircleSubcomponentBuilder;

  private Provider<SecondActivityBuilderModule.Builder> paymentSubcomponentBuilder;

  private Provider<ContactsSubcomponent.Builder> contactsSubcomponentBuilder;

  private Provider<CircleInviteActivityBuilderModule.Builder> circleInviteSubcomponentBuilder;

  private Provider<JoinCircleSubcomponent.Builder> joinCircleSubcomponentBuilder;

  private Provider<ScreenSubcomponent.Builder> screenSubcomponentBuilder;

  /**
   * Shared CircleRepository, used by the AuthService, the UserListService and the find-friends,
   * my-circle and circle-invite view models.
   */
  private Provider<CircleRepository> circleRepositoryProvider;

  /**
   * Shared LocationRepository, given to CoarseLocationJob, the AuthService factory and the
   * join-circle view model.
   */
  private Provider<LocationRepository> cacheRepositoryProvider;

  private Provider<ReactiveLocationProvider> reactiveLocationProvider;

  private Provider<AuthService> authServiceProvider;

  private Provider<Picasso> picassoProvider;

  /**
   * The only binding built from repositoryModule (UserModule); it depends on the AuthRepository
   * provider.
   */
  private Provider<io.reactivex.Observable<User>> userObservableProvider;

  private Provider<UserListService> userListServiceProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ContactRepository> contactRepositoryProvider;

  /**
   * The builder's modules are only read inside initialize(), so all providers exist before any
   * inject call can run.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Activity lookup table with a single entry: only MainActivity can be injected through the App's
   * activity dispatcher. Any other activity class has no factory in the map.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      activityInjectorMap() {
    // The raw Provider cast lets the typed builder provider sit in a map whose value type is the
    // generic injector-factory provider.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentBuilder);
  }

  /**
   * Builds a new dispatcher on each call. The second, string-keyed map is empty, so lookup goes
   * only by class.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.<Activity>newInstance(activityInjectorMap(), Collections.emptyMap());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      serviceInjectorMap() {
    // Service lookup table sized for its two entries; a FusedLocationJob and a CoarseLocationJob
    // each resolve to their own builder provider.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
        .put(FusedLocationJob.class, (Provider) fusedJobSubcomponentBuilder)
        .put(CoarseLocationJob.class, (Provider) coarseJobSubcomponentBuilder)
        .build();
  }

  /**
   * Gives the App a dispatcher that injects the two job classes; both are matched by exact class
   * key.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.<Service>newInstance(serviceInjectorMap(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Builder providers come first because they only capture this component and create nothing.
    // The cached providers below must be assigned in dependency order.
    this.mainActivitySubcomponentBuilder =
        new Provider<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.fusedJobSubcomponentBuilder =
        new Provider<FusedLocationJobSubcomponent.Builder>() {
          @Override
          public FusedLocationJobSubcomponent.Builder get() {
            return new FusedLocationJobSubcomponentBuilder();
          }
        };
    this.coarseJobSubcomponentBuilder =
        new Provider<CoarseLocationJobSubcomponent.Builder>() {
          @Override
          public CoarseLocationJobSubcomponent.Builder get() {
            return new CoarseLocationJobSubcomponentBuilder();
          }
        };
    // AuthRepository comes from appModule alone and is assigned early, because authService,
    // userObservable and userListService capture this field when they are created.
    this.repositoryProvider =
        DoubleCheck.provider(UserRepositoryFactory.create(builder.appModule));
    this.locationRepositoryProvider =
        DoubleCheck.provider(LocationServiceFactory.create(builder.appModule));
    this.signUpSubcomponentBuilder =
        new Provider<SignUpActivityBuilderModule.Builder>() {
          @Override
          public SignUpActivityBuilderModule.Builder get() {
            return new SignUpSubcomponentBuilder();
          }
        };
    this.confirmationCodeSubcomponentBuilder =
        new Provider<ConfirmationCodeSubcomponent.Builder>() {
          @Override
          public ConfirmationCodeSubcomponent.Builder get() {
            return new ConfirmationCodeSubcomponentBuilder();
          }
        };
    this.settingsSubcomponentBuilder =
        new Provider<SettingsActivityBuilderModule.Builder>() {
          @Override
          public SettingsActivityBuilderModule.Builder get() {
            return new SettingsSubcomponentBuilder();
          }
        };
    this.accountSubcomponentBuilder =
        new Provider<FirstActivityBuilderModule.Builder>() {
          @Override
          public FirstActivityBuilderModule.Builder get() {
            return new AccountSubcomponentBuilder();
          }
        };
    this.findFriendsSubcomponentBuilder =
        new Provider<FindFriendsSubcomponent.Builder>() {
          @Override
          public FindFriendsSubcomponent.Builder get() {
            return new FindFriendsSubcomponentBuilder();
          }
        };
    this.myCircleSubcomponentBuilder =
        new Provider<MyCircleSubcomponent.Builder>() {
          @Override
          public MyCircleSubcomponent.Builder get() {
            return new MyCircleSubcomponentBuilder();
          }
        };
    this.paymentSubcomponentBuilder =
        new Provider<SecondActivityBuilderModule.Builder>() {
          @Override
          public SecondActivityBuilderModule.Builder get() {
            return new PaymentSubcomponentBuilder();
          }
        };
    this.contactsSubcomponentBuilder =
        new Provider<ContactsSubcomponent.Builder>() {
          @Override
          public ContactsSubcomponent.Builder get() {
            return new ContactsSubcomponentBuilder();
          }
        };
    this.circleInviteSubcomponentBuilder =
        new Provider<CircleInviteActivityBuilderModule.Builder>() {
          @Override
          public CircleInviteActivityBuilderModule.Builder get() {
            return new CircleInviteSubcomponentBuilder();
          }
        };
    this.joinCircleSubcomponentBuilder =
        new Provider<JoinCircleSubcomponent.Builder>() {
          @Override
          public JoinCircleSubcomponent.Builder get() {
            return new JoinCircleSubcomponentBuilder();
          }
        };
    this.screenSubcomponentBuilder =
        new Provider<ScreenSubcomponent.Builder>() {
          @Override
          public ScreenSubcomponent.Builder get() {
            return new ScreenSubcomponentBuilder();
          }
        };
    // circleRepositoryProvider, cacheRepositoryProvider and reactiveLocationProvider must be
    // assigned before authServiceProvider. The factory captures the provider references as they
    // are at that moment, so a later assignment would leave it holding null.
    this.circleRepositoryProvider =
        DoubleCheck.provider(CircleRepositoryFactory.create(builder.appModule));
    this.cacheRepositoryProvider =
        DoubleCheck.provider(ApiRepositoryFactory.create(builder.appModule));
    this.reactiveLocationProvider =
        DoubleCheck.provider(ReactiveLocationFactory.create(builder.appModule));
    // AuthService is built from appModule plus four shared providers. Because each is cached, the
    // AuthService sees the same repository objects as the fragments that use them.
    this.authServiceProvider =
        DoubleCheck.provider(UserServiceFactory.create(
            builder.appModule, repositoryProvider, circleRepositoryProvider, cacheRepositoryProvider, reactiveLocationProvider));
    this.picassoProvider =
        DoubleCheck.provider(PicassoFactory.create(builder.appModule));
    // The observable comes from the UserModule with the shared AuthRepository. Being cached, every
    // subscriber gets the same Observable object.
    this.userObservableProvider =
        DoubleCheck.provider(UserObservableFactory.create(
            builder.repositoryModule, repositoryProvider));
    // UserListService combines appModule with the shared auth and circle repositories; only
    // FindFriendsFragment's view model uses it.
    this.userListServiceProvider =
        DoubleCheck.provider(CircleManagerFactory.create(
            builder.appModule, repositoryProvider, circleRepositoryProvider));
    // SharedPreferences and ContactRepository depend on appModule only, so their place at the end
    // of initialize() has no effect on other providers.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule));
    this.contactRepositoryProvider =
        DoubleCheck.provider(LocalStoreFactory.create(builder.appModule));
  }

  /**
   * Entry point for the application object. It must run before any activity or job asks the App
   * for its injector, or those dispatchers are not yet set.
   */
  @Override
  public void inject(App app) {
    injectApplication(app);
  }

  /**
   * Sets four fields on the App. The AuthRepository and LocationScheduler are created here if
   * nothing has asked for them yet.
   */
  private App injectApplication(App instance) {
    // Each call builds a fresh dispatcher over the single-entry activity map; the App keeps
    // whatever is passed here.
    ApplicationInjection.setActivityInjector(instance, activityInjector());
    ApplicationInjection.setServiceInjector(instance, serviceInjector());
    // This get() makes the AuthRepository singleton. Every later injection that asks for it
    // receives this same object.
    ApplicationInjection.setAuthRepository(instance, repositoryProvider.get());
    ApplicationInjection.setLocationScheduler(instance, locationRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects the two required modules; setters may be called in any order and a later call
   * replaces the earlier module.
   */
  public static final class Builder {
    private AppModule appModule;

    private UserModule repositoryModule;

    private Builder() {}

    /**
     * Checks happen at build time rather than in the setters, so a missing module fails with
     * IllegalStateException naming that module's class.
     */
    public AppInjector build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // UserModule is required even though only userObservableProvider reads it; building without
      // it fails here rather than at first use.
      if (repositoryModule == null) {
        throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module is rejected
     * immediately instead of at build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Stores the module under the field repositoryModule, which initialize() passes to
     * UserObservableFactory.
     */
    public Builder userModule(UserModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }

  /**
   * Per-activity builder: the dispatcher calls seedInstance with the activity and then build(),
   * and both must happen in that order.
   */
  private final class MainActivitySubcomponentBuilder
      extends MainActivitySubcomponent.Builder {
    private MainActivity activity;

    /**
     * Returns the injector the dispatcher then calls inject on; it fails if seedInstance was
     * skipped.
     */
    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(MainActivity instance) {
      seedActivity(instance);
    }

    /**
     * The seeded activity is only checked, not passed on: the activity injector needs nothing from
     * it.
     */
    public MainActivitySubcomponent buildSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    public void seedActivity(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * MainActivity injector; it holds no state and reads the root component's shared providers
   * directly.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
    }

    /**
     * Fragment lookup table sized for its 11 entries. For example, a FindFriendsFragment resolves
     * to findFriendsSubcomponentBuilder, which yields a new FindFriendsSubcomponentBuilder. The
     * dispatcher seeds that builder with the fragment, builds it and injects.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11)
          .put(SignUpFragment.class, (Provider) signUpSubcomponentBuilder)
          .put(ConfirmationCodeFragment.class, (Provider) confirmationCodeSubcomponentBuilder)
          .put(SettingsFragment.class, (Provider) settingsSubcomponentBuilder)
          .put(AccountFragment.class, (Provider) accountSubcomponentBuilder)
          .put(FindFriendsFragment.class, (Provider) findFriendsSubcomponentBuilder)
          .put(MyCirclesDialogFragment.class, (Provider) myCircleSubcomponentBuilder)
          .put(PaymentFragment.class, (Provider) paymentSubcomponentBuilder)
          .put(ContactViewFragment.class, (Provider) contactsSubcomponentBuilder)
          .put(CircleInviteFragment.class, (Provider) circleInviteSubcomponentBuilder)
          .put(JoinCircleDialogFragment.class, (Provider) joinCircleSubcomponentBuilder)
          .put(CompleteAccountFragment.class, (Provider) screenSubcomponentBuilder)
          .build();
    }

    /**
     * A new fragment dispatcher and map are built each time a MainActivity is injected. Fragments
     * of classes outside the map have no entry here.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    @Override
    public void inject(MainActivity instance) {
      injectMainActivity(instance);
    }

    /**
     * Gives the activity its fragment dispatcher first, then the shared AuthRepository; fragments
     * are injected through the dispatcher stored here.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityInjector.injectFragmentInjector(instance, fragmentInjector());
      MainActivityInjector.injectRepository(instance, repositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for one FusedLocationJob; the seeded job only serves the null check in
   * buildSubcomponent().
   */
  private final class FusedLocationJobSubcomponentBuilder
      extends FusedLocationJobSubcomponent.Builder {
    private FusedLocationJob job;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(FusedLocationJob instance) {
      seedJob(instance);
    }

    /**
     * Fails with IllegalStateException when no job was seeded.
     */
    public FusedLocationJobSubcomponent buildSubcomponent() {
      if (job == null) {
        throw new IllegalStateException(FusedLocationJob.class.getCanonicalName() + " must be set");
      }
      return new FusedLocationJobSubcomponentImpl(this);
    }

    public void seedJob(FusedLocationJob job) {
      this.job = Preconditions.checkNotNull(job);
    }
  }

  /**
   * Holds nothing; each inject reads the shared providers again, so every fused job gets the same
   * singletons.
   */
  private final class FusedLocationJobSubcomponentImpl implements FusedLocationJobSubcomponent {
    private FusedLocationJobSubcomponentImpl(FusedLocationJobSubcomponentBuilder builder) {
    }

    @Override
    public void inject(FusedLocationJob instance) {
      injectFusedLocationJob(instance);
    }

    /**
     * Sets two fields on the job; neither value depends on the particular job instance.
     */
    private FusedLocationJob injectFusedLocationJob(FusedLocationJob instance) {
      pelriTia.jobs.FusedLocationJobInjector.injectAuthRepository(
          instance, repositoryProvider.get());
      // FusedLocationJob's authService is the AuthService singleton. CoarseLocationJob takes
      // the LocationRepository from cacheRepositoryProvider instead.
      pelriTia.jobs.FusedLocationJobInjector.injectAuthService(
          instance, authServiceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for one CoarseLocationJob, following the same seed-then-build order as the fused job's
   * builder.
   */
  private final class CoarseLocationJobSubcomponentBuilder
      extends CoarseLocationJobSubcomponent.Builder {
    private CoarseLocationJob job;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(CoarseLocationJob instance) {
      seedJob(instance);
    }

    public CoarseLocationJobSubcomponent buildSubcomponent() {
      if (job == null) {
        throw new IllegalStateException(CoarseLocationJob.class.getCanonicalName() + " must be set");
      }
      return new CoarseLocationJobSubcomponentImpl(this);
    }

    public void seedJob(CoarseLocationJob job) {
      this.job = Preconditions.checkNotNull(job);
    }
  }

  /**
   * CoarseLocationJob injector; like the fused job's, it keeps no per-instance data.
   */
  private final class CoarseLocationJobSubcomponentImpl
      implements CoarseLocationJobSubcomponent {
    private CoarseLocationJobSubcomponentImpl(CoarseLocationJobSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CoarseLocationJob instance) {
      injectCoarseLocationJob(instance);
    }

    /**
     * Gives the coarse job the shared AuthRepository and the shared LocationRepository; it
     * receives no AuthService.
     */
    private CoarseLocationJob injectCoarseLocationJob(CoarseLocationJob instance) {
      pelriTia.jobs.CoarseLocationJobInjector.injectAuthRepository(
          instance, repositoryProvider.get());
      // The LocationRepository here is the same object passed into the AuthService factory and the
      // join-circle view model.
      pelriTia.jobs.CoarseLocationJobInjector.injectLocationRepository(
          instance, cacheRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SignUpFragment; it carries the view-model module and the seeded fragment into the
   * injector.
   */
  private final class SignUpSubcomponentBuilder
      extends SignUpActivityBuilderModule.Builder {
    private SignUpViewModelModule module;

    private SignUpFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(SignUpFragment instance) {
      seedFragment(instance);
    }

    /**
     * A missing module is created with its no-argument constructor rather than rejected, while a
     * missing fragment still throws. The module default is applied before the fragment check.
     */
    public SignUpActivityBuilderModule buildSubcomponent() {
      if (module == null) {
        this.module = new SignUpViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(SignUpFragment.class.getCanonicalName() + " must be set");
      }
      return new SignUpSubcomponentImpl(this);
    }

    public void seedFragment(SignUpFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Copies the module and fragment from the builder so getViewModel can pass them to the factory.
   */
  private final class SignUpSubcomponentImpl implements SignUpActivityBuilderModule {
    private SignUpViewModelModule module;

    private SignUpFragment fragment;

    private SignUpSubcomponentImpl(SignUpSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Makes a new SignUpViewModel on each call from the module, the shared AuthService and the
     * seeded fragment.
     */
    private SignUpViewModel getViewModel() {
      return SignUpViewModelFactory.provideViewModel(
          module, authServiceProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SignUpSubcomponentBuilder builder) {
      // The builder is read only here, so changes made to it after build() do not reach this
      // injector.
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(SignUpFragment instance) {
      injectSignUpFragment(instance);
    }

    /**
     * The view model is set before Picasso; each inject call makes a fresh view model but reuses
     * the shared Picasso.
     */
    private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
      SignUpFragmentInjector.injectViewModel(instance, getViewModel());
      SignUpFragmentInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ConfirmationCodeFragment; it supplies a default ConfirmationCodeViewModelModule
   * when none was set.
   */
  private final class ConfirmationCodeSubcomponentBuilder
      extends ConfirmationCodeSubcomponent.Builder {
    private ConfirmationCodeViewModelModule module;

    private ConfirmationCodeFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(ConfirmationCodeFragment instance) {
      seedFragment(instance);
    }

    /**
     * The module default is applied before the fragment check, so the only failure is an unseeded
     * fragment.
     */
    public ConfirmationCodeSubcomponent buildSubcomponent() {
      if (module == null) {
        this.module = new ConfirmationCodeViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(ConfirmationCodeFragment.class.getCanonicalName() + " must be set");
      }
      return new ConfirmationCodeSubcomponentImpl(this);
    }

    public void seedFragment(ConfirmationCodeFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Holds the module and fragment copied from its builder for the view-model factory.
   */
  private final class ConfirmationCodeSubcomponentImpl
      implements ConfirmationCodeSubcomponent {
    private ConfirmationCodeViewModelModule module;

    private ConfirmationCodeFragment fragment;

    private ConfirmationCodeSubcomponentImpl(ConfirmationCodeSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * A new ConfirmationCodeViewModel is built from the module, the shared AuthService and the
     * fragment on every call.
     */
    private ConfirmationCodeViewModel getViewModel() {
      return ConfirmationCodeViewModelFactory.proxyProvideConfirmationCodeViewModel(
          module, authServiceProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConfirmationCodeSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(ConfirmationCodeFragment instance) {
      injectConfirmationCodeFragment(instance);
    }

    /**
     * Only the view model is set; this fragment receives no other shared objects.
     */
    private ConfirmationCodeFragment injectConfirmationCodeFragment(ConfirmationCodeFragment instance) {
      ConfirmationCodeFragmentInjector.injectViewModel(instance, getViewModel());
      return instance;
    }
  }

  /**
   * Builder for SettingsFragment, with a default SettingsViewModelModule when none is set.
   */
  private final class SettingsSubcomponentBuilder
      extends SettingsActivityBuilderModule.Builder {
    private SettingsViewModelModule module;

    private SettingsFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      seedFragment(instance);
    }

    public SettingsActivityBuilderModule buildSubcomponent() {
      if (module == null) {
        this.module = new SettingsViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    public void seedFragment(SettingsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Settings injector; its view model depends on the AuthRepository rather than the AuthService.
   */
  private final class SettingsSubcomponentImpl implements SettingsActivityBuilderModule {
    private SettingsViewModelModule module;

    private SettingsFragment fragment;

    private SettingsSubcomponentImpl(SettingsSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a SettingsViewModel from the module, the shared AuthRepository and the seeded
     * fragment.
     */
    private SettingsViewModel getViewModel() {
      return SettingsViewModelFactory.provideViewModel(
          module, repositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(SettingsFragment instance) {
      injectSettingsFragment(instance);
    }

    /**
     * Besides the view model, the fragment receives the shared ReactiveLocationProvider.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.injectViewModel(instance, getViewModel());
      SettingsFragmentInjector.injectReactiveLocation(
          instance, reactiveLocationProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AccountFragment, defaulting AccountViewModelModule the same way as the other
   * fragment builders.
   */
  private final class AccountSubcomponentBuilder extends FirstActivityBuilderModule.Builder {
    private AccountViewModelModule module;

    private AccountFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(AccountFragment instance) {
      seedFragment(instance);
    }

    public FirstActivityBuilderModule buildSubcomponent() {
      if (module == null) {
        this.module = new AccountViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(AccountFragment.class.getCanonicalName() + " must be set");
      }
      return new AccountSubcomponentImpl(this);
    }

    public void seedFragment(AccountFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Account injector that copies the module and fragment out of its builder.
   */
  private final class AccountSubcomponentImpl implements FirstActivityBuilderModule {
    private AccountViewModelModule module;

    private AccountFragment fragment;

    private AccountSubcomponentImpl(AccountSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * This passes three singletons and the fragment. The io.reactivex.Observable<User> is held by DoubleCheck, so every
     * account fragment receives the same object.
     */
    private EditProfileViewModel getViewModel() {
      // The module and fragment are always passed along with the shared objects, so the view model
      // is tied to this one fragment.
      return AccountViewModelFactory.proxyProvideAccountViewModel(
          module, repositoryProvider.get(), authServiceProvider.get(), fragment, userObservableProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AccountSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(AccountFragment instance) {
      injectAccountFragment(instance);
    }

    /**
     * Each inject makes a new EditProfileViewModel but gives every account fragment the same
     * Picasso.
     */
    private AccountFragment injectAccountFragment(AccountFragment instance) {
      AccountFragmentInjector.injectViewModel(instance, getViewModel());
      AccountFragmentInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }
  }

  /**
   * Builder for FindFriendsFragment with a default FindFriendsViewModelModule.
   */
  private final class FindFriendsSubcomponentBuilder
      extends FindFriendsSubcomponent.Builder {
    private FindFriendsViewModelModule module;

    private FindFriendsFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(FindFriendsFragment instance) {
      seedFragment(instance);
    }

    public FindFriendsSubcomponent buildSubcomponent() {
      if (module == null) {
        this.module = new FindFriendsViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(FindFriendsFragment.class.getCanonicalName() + " must be set");
      }
      return new FindFriendsSubcomponentImpl(this);
    }

    public void seedFragment(FindFriendsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * The find-friends injector draws on more shared objects than any other fragment in this
   * component.
   */
  private final class FindFriendsSubcomponentImpl implements FindFriendsSubcomponent {
    private FindFriendsViewModelModule module;

    private FindFriendsFragment fragment;

    private FindFriendsSubcomponentImpl(FindFriendsSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Four shared objects go in: the AuthRepository, the CircleRepository, the UserListService and
     * the SharedPreferences. Together with the module and the fragment, the factory gets six
     * arguments.
     */
    private FindFriendsViewModel getViewModel() {
      return FindFriendsViewModelFactory.proxyProvideFindFriendsViewModel(
          module, repositoryProvider.get(), circleRepositoryProvider.get(), userListServiceProvider.get(), sharedPreferencesProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FindFriendsSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(FindFriendsFragment instance) {
      injectFindFriendsFragment(instance);
    }

    /**
     * Besides the view model, the fragment receives Picasso, the ReactiveLocationProvider, the
     * AuthRepository and the LocationScheduler. The AuthRepository passed here is the same object
     * the view model got.
     */
    private FindFriendsFragment injectFindFriendsFragment(FindFriendsFragment instance) {
      FindFriendsFragmentInjector.injectViewModel(instance, getViewModel());
      FindFriendsFragmentInjector.injectPicasso(instance, picassoProvider.get());
      FindFriendsFragmentInjector.injectReactiveLocation(
          instance, reactiveLocationProvider.get());
      FindFriendsFragmentInjector.injectRepository(instance, repositoryProvider.get());
      FindFriendsFragmentInjector.injectLocationScheduler(
          instance, locationRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ContactViewFragment, defaulting ContactsViewModelModule.
   */
  private final class ContactsSubcomponentBuilder
      extends ContactsSubcomponent.Builder {
    private ContactsViewModelModule module;

    private ContactViewFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(ContactViewFragment instance) {
      seedFragment(instance);
    }

    public ContactsSubcomponent buildSubcomponent() {
      if (module == null) {
        this.module = new ContactsViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(ContactViewFragment.class.getCanonicalName() + " must be set");
      }
      return new ContactsSubcomponentImpl(this);
    }

    public void seedFragment(ContactViewFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Contacts injector; its view model uses only the ContactRepository singleton.
   */
  private final class ContactsSubcomponentImpl implements ContactsSubcomponent {
    private ContactsViewModelModule module;

    private ContactViewFragment fragment;

    private ContactsSubcomponentImpl(ContactsSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a ContactsViewModel from the module, the shared ContactRepository and the seeded
     * fragment.
     */
    private ContactsViewModel getViewModel() {
      return ContactsViewModelFactory.proxyProvideContactsViewModel(
          module, contactRepositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ContactsSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(ContactViewFragment instance) {
      injectContactViewFragment(instance);
    }

    /**
     * Uses ContactViewBinder's setters rather than an injector class; the view model goes in
     * first, then the shared Picasso.
     */
    private ContactViewFragment injectContactViewFragment(ContactViewFragment instance) {
      ContactViewBinder.setViewModel(instance, getViewModel());
      ContactViewBinder.setPicasso(instance, picassoProvider.get());
      return instance;
    }
  }

  /**
   * Builder for CircleInviteFragment, defaulting CircleInviteViewModelModule.
   */
  private final class CircleInviteSubcomponentBuilder
      extends CircleInviteActivityBuilderModule.Builder {
    private CircleInviteViewModelModule module;

    private CircleInviteFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(CircleInviteFragment instance) {
      seedFragment(instance);
    }

    public CircleInviteActivityBuilderModule buildSubcomponent() {
      if (module == null) {
        this.module = new CircleInviteViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(CircleInviteFragment.class.getCanonicalName() + " must be set");
      }
      return new CircleInviteSubcomponentImpl(this);
    }

    public void seedFragment(CircleInviteFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Circle-invite injector whose view model type is PhoneEntryViewModel.
   */
  private final class CircleInviteSubcomponentImpl implements CircleInviteActivityBuilderModule {
    private CircleInviteViewModelModule module;

    private CircleInviteFragment fragment;

    private CircleInviteSubcomponentImpl(CircleInviteSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Passes the AuthService, the AuthRepository and the CircleRepository singletons with the
     * module and fragment to build a PhoneEntryViewModel.
     */
    private PhoneEntryViewModel getViewModel() {
      return CircleInviteViewModelFactory.provideViewModel(
          module, authServiceProvider.get(), repositoryProvider.get(), circleRepositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CircleInviteSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(CircleInviteFragment instance) {
      injectCircleInviteFragment(instance);
    }

    private CircleInviteFragment injectCircleInviteFragment(CircleInviteFragment instance) {
      CircleInviteFragmentInjector.injectViewModel(instance, getViewModel());
      return instance;
    }
  }

  /**
   * Builder for JoinCircleDialogFragment, defaulting JoinCircleViewModelModule.
   */
  private final class JoinCircleSubcomponentBuilder
      extends JoinCircleSubcomponent.Builder {
    private JoinCircleViewModelModule module;

    private JoinCircleDialogFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(JoinCircleDialogFragment instance) {
      seedFragment(instance);
    }

    public JoinCircleSubcomponent buildSubcomponent() {
      if (module == null) {
        this.module = new JoinCircleViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(JoinCircleDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new JoinCircleSubcomponentImpl(this);
    }

    public void seedFragment(JoinCircleDialogFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Join-circle injector; it copies the module and fragment from its builder.
   */
  private final class JoinCircleSubcomponentImpl implements JoinCircleSubcomponent {
    private JoinCircleViewModelModule module;

    private JoinCircleDialogFragment fragment;

    private JoinCircleSubcomponentImpl(JoinCircleSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a JoinCircleViewModel from the shared LocationRepository alone plus the module and
     * fragment.
     */
    private JoinCircleViewModel getViewModel() {
      return JoinCircleViewModelFactory.proxyProvideJoinCircleViewModel(
          module, cacheRepositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final JoinCircleSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(JoinCircleDialogFragment instance) {
      injectJoinCircleDialogFragment(instance);
    }

    private JoinCircleDialogFragment injectJoinCircleDialogFragment(JoinCircleDialogFragment instance) {
      JoinCircleDialogFragmentInjector.injectViewModel(instance, getViewModel());
      return instance;
    }
  }

  /**
   * Builder for CompleteAccountFragment; unlike the other fragment builders it has no module,
   * because its injector builds no view model.
   */
  private final class ScreenSubcomponentBuilder extends ScreenSubcomponent.Builder {
    private CompleteAccountFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(CompleteAccountFragment instance) {
      seedFragment(instance);
    }

    /**
     * Only the fragment is checked; an unseeded builder throws IllegalStateException.
     */
    public ScreenSubcomponent buildSubcomponent() {
      if (fragment == null) {
        throw new IllegalStateException(CompleteAccountFragment.class.getCanonicalName() + " must be set");
      }
      return new ScreenSubcomponentImpl(this);
    }

    public void seedFragment(CompleteAccountFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Empty injector; a CompleteAccountFragment still passes through the dispatcher, which finds its
   * class in the map.
   */
  private final class ScreenSubcomponentImpl implements ScreenSubcomponent {
    private ScreenSubcomponentImpl(ScreenSubcomponentBuilder builder) {
    }

    // Nothing is injected into this fragment.
    @Override
    public void inject(CompleteAccountFragment instance) {}
  }

  /**
   * Builder for MyCirclesDialogFragment, defaulting MyCircleViewModelModule.
   */
  private final class MyCircleSubcomponentBuilder
      extends MyCircleSubcomponent.Builder {
    private MyCircleViewModelModule module;

    private MyCirclesDialogFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(MyCirclesDialogFragment instance) {
      seedFragment(instance);
    }

    public MyCircleSubcomponent buildSubcomponent() {
      if (module == null) {
        this.module = new MyCircleViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(MyCirclesDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new MyCircleSubcomponentImpl(this);
    }

    public void seedFragment(MyCirclesDialogFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * My-circles injector holding the module and fragment for its view-model factory.
   */
  private final class MyCircleSubcomponentImpl implements MyCircleSubcomponent {
    private MyCircleViewModelModule module;

    private MyCirclesDialogFragment fragment;

    private MyCircleSubcomponentImpl(MyCircleSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The CircleRepository is passed before the AuthRepository, the reverse of the order used in
     * the find-friends factory call.
     */
    private MyCircleViewModel getViewModel() {
      return MyCircleViewModelFactory.proxyProvideMyCircleViewModel(
          module, circleRepositoryProvider.get(), repositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MyCircleSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(MyCirclesDialogFragment instance) {
      injectMyCirclesDialogFragment(instance);
    }

    /**
     * Sets the view model through MyCirclesViewModelBinder; no other fields are set.
     */
    private MyCirclesDialogFragment injectMyCirclesDialogFragment(MyCirclesDialogFragment instance) {
      MyCirclesViewModelBinder.setViewModel(instance, getViewModel());
      return instance;
    }
  }

  /**
   * Builder for PaymentFragment, defaulting PaymentViewModelModule.
   */
  private final class PaymentSubcomponentBuilder
      extends SecondActivityBuilderModule.Builder {
    private PaymentViewModelModule module;

    private PaymentFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(PaymentFragment instance) {
      seedFragment(instance);
    }

    public SecondActivityBuilderModule buildSubcomponent() {
      if (module == null) {
        this.module = new PaymentViewModelModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(PaymentFragment.class.getCanonicalName() + " must be set");
      }
      return new PaymentSubcomponentImpl(this);
    }

    public void seedFragment(PaymentFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Payment injector that copies the module and fragment from its builder.
   */
  private final class PaymentSubcomponentImpl implements SecondActivityBuilderModule {
    private PaymentViewModelModule module;

    private PaymentFragment fragment;

    private PaymentSubcomponentImpl(PaymentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a PaymentViewModel from the module, the shared AuthRepository and the seeded
     * fragment.
     */
    private PaymentViewModel getViewModel() {
      return PaymentViewModelFactory.provideViewModel(
          module, repositoryProvider.get(), fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PaymentSubcomponentBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(PaymentFragment instance) {
      injectPaymentFragment(instance);
    }

    /**
     * Sets the view model, then the shared ReactiveLocationProvider, then the AuthRepository,
     * which is the same object given to the view model.
     */
    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      PaymentFragmentInjector.injectViewModel(instance, getViewModel());
      PaymentFragmentInjector.injectReactiveLocation(
          instance, reactiveLocationProvider.get());
      PaymentFragmentInjector.injectUserRepository(instance, repositoryProvider.get());
      return instance;
    }
  }
}
