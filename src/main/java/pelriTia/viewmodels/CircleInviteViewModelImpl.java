/*
 * Produces an invite code for the current user's circle once a phone number has been entered.
 * requestCode checks the phone field and signals loading through a subject. It then takes the
 * first current user, looks up the circle that user owns, and asks the auth service for a code
 * from that circle's id. The result listener then gets the entered phone and the code, and any
 * failure in that chain calls the error listener instead; loading is set back to false in both
 * cases. Editing the phone clears its error text.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.pelriTia.R;

import io.reactivex.Single;
import io.reactivex.Flowable;

import pelriTia.location.AuthService;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.utils.BindingRxKt;

/**
 * requestCode needs onStart
 * first, since disposables is assigned there.
 */
public final class CircleInviteViewModelImpl implements LifecycleObserver, PhoneEntryViewModel {
  private final AuthService authService;
  private final AuthRepository userRepository;
  private io.reactivex.functions.Action errorAction;
  private final CircleRepository circleRepository;
  private final Resources resources;
  /**
   * A PublishSubject keeps no value, so getLoading subscribers see only changes made after they
   * subscribe.
   */
  private final io.reactivex.subjects.PublishSubject<Boolean> submitProcessor;
  private final ObservableField<String> phone;
  private final ObservableField<String> phoneError;
  private io.reactivex.functions.BiConsumer<String, String> inviteCallback;
  private io.reactivex.disposables.CompositeDisposable disposables;

  @Override
  public final ObservableField<String> getPhone() {
    return this.phone;
  }

  @Override
  public final ObservableField<String> getPhoneError() {
    return this.phoneError;
  }

  @Override
  public Flowable<Boolean> getLoading() {
    // LATEST keeps only the newest value when a subscriber falls behind.
    return this.submitProcessor.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
  }

  @Override
  public void setErrorListener(io.reactivex.functions.Action errorListener) {
    errorAction = errorListener;
  }

  @Override
  public void setResultListener(io.reactivex.functions.BiConsumer<String, String> listener) {
    // Receives the phone text and the invite code; it must be set before a code arrives.
    inviteCallback = listener;
  }

  @Override
  public void requestCode() {
    final boolean valid = this.isValid();
    if (valid) {
      // Loading is raised only after validation passes; an empty phone leaves it unchanged.
      this.submitProcessor.onNext(true);
      this.disposables.add(
          this.userRepository.getCurrentUser().take(1L).flatMapSingle(user -> this.findCircleForUser(user))
              .subscribe(this::onInviteSuccess,
                  this::onInviteError));
    }

  }

  /**
   * Looks up the circle owned by the user, then asks authService for an invite code from
   * that circle's id.
   */
  private Single<String> findCircleForUser(User it) throws Exception {
    // firstOrError fails when the user owns no circle, and that failure reaches onInviteError.
    return this.circleRepository.getCircleByOwner(it.getUid()).firstOrError()
        .flatMap(this::createInvite);
  }

  private Single<String> createInvite(Circle it) throws Exception {
    return this.authService.generateInviteCode(it.getId());
  }

  private void onInviteSuccess(String it) throws Exception {
    this.submitProcessor.onNext(false);
    // The phone is read when the code arrives, so an edit made while waiting changes the phone
    // passed on.
    inviteCallback.accept(this.phone.get(), it);
  }

  private void onInviteError(Throwable it) throws Exception {
    this.submitProcessor.onNext(false);
    // errorAction comes from setErrorListener and runs only on failure.
    errorAction.run();
  }

  @Override
  public boolean isValid() {
    if (TextUtils.isEmpty(this.phone.get())) {
      // A null or empty phone sets this resource text and returns false; any other text, even
      // spaces, is accepted.
      this.phoneError.set(this.resources.getString(R.string.where_friends_please_select_contact_phone));
      return false;
    } else {
      this.phoneError.set("");
      return true;
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void onStart() {
    // Made at the first start and kept until destroy, with any invite still pending.
    if (disposables != null) {
      return;
    }
    disposables = new io.reactivex.disposables.CompositeDisposable();
    this.disposables.add(
        BindingRxKt.toObservable(this.phone).subscribe(it -> onPhoneChanged(it)));
  }

  private void onPhoneChanged(String it) throws Exception {
    // Any edit clears the error set by isValid.
    this.phoneError.set("");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroy() {
    // Also cancels a pending invite, so neither listener is called afterwards.
    disposables.dispose();
  }

  public CircleInviteViewModelImpl(AuthService authService,
                                   AuthRepository userRepository,
                                   CircleRepository circleRepository,
                                   Resources resources,
                                   Lifecycle lifecycle) {
    this.authService = authService;
    this.userRepository = userRepository;
    this.circleRepository = circleRepository;
    this.resources = resources;
    this.submitProcessor = io.reactivex.subjects.PublishSubject.create();
    this.phone = new ObservableField<>();
    this.phoneError = new ObservableField<>();
    // Registering here makes onStart and onDestroy follow the owner's lifecycle.
    lifecycle.addObserver(this);
  }

}
