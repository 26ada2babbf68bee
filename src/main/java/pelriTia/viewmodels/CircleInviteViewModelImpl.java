package pelriTia.viewmodels;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.d_2;
import android.arch.lifecycle.l;
import android.content.res.Resources;
import android.databinding.i;
import android.text.TextUtils;

import com.pelriTia.R;

import io.reactivex.ae;
import io.reactivex.h_2;

import pelriTia.location.AuthService;
import pelriTia.models.Circle;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.utils.BindingRxKt;

/**
 * getCountry exposes the phone field and getPhoneNumber the phone error. requestCode needs onStart
 * first, since disposables is assigned there.
 */
public final class CircleInviteViewModelImpl implements d_2, PhoneEntryViewModel {
  private final AuthService circleRepository;
  private final AuthRepository userRepository;
  private io.reactivex.c.a_2 errorAction;
  private final CircleRepository contactRepository;
  private final Resources resources;
  private final io.reactivex.j.b_2<Boolean> submitProcessor;
  private final i<String> phone;
  private final i<String> phoneError;
  private io.reactivex.c.b_2<String, String> inviteCallback;
  private io.reactivex.b.b_2 disposables;

  @Override
  public final i<String> getCountry() {
    return this.phone;
  }

  @Override
  public final i<String> getPhoneNumber() {
    return this.phoneError;
  }

  @Override
  public h_2<Boolean> getLoading() {
    // LATEST keeps only the newest loading flag when the subscriber falls behind.
    return this.submitProcessor.toFlowable(io.reactivex.a_2.LATEST);
  }

  @Override
  public void setCompletionListener(io.reactivex.c.a_2 completionListener) {
    errorAction = completionListener;
  }

  @Override
  public void setResultListener(io.reactivex.c.b_2<String, String> listener) {
    inviteCallback = listener;
  }

  @Override
  public void requestCode() {
    // isValid also writes phoneError, so calling it shows or clears the message.
    final boolean valid = this.isValid();
    if (valid) {
      this.submitProcessor.onNext(true);
      // Both the success and error handlers push false again after this true.
      this.disposables.a(
          this.userRepository.getCurrentUser().a(1L).c(user -> this.findCircleForUser(user))
              .a((io.reactivex.c.g<String>) this::onInviteSuccess,
                  this::onInviteError));
    }

  }

  /**
   * Looks up the circle owned by the user, then asks circleRepository for a verification id from
   * that circle's id.
   */
  private ae findCircleForUser(User it) throws Exception {
    return this.contactRepository.getCircleByOwner(it.getUid()).g()
        .a((io.reactivex.c.h) ((io.reactivex.c.h<Circle, ae>) circle -> this.createInvite(circle)));
  }

  private ae createInvite(Circle it) throws Exception {
    return this.circleRepository.getVerificationId(it.getId());
  }

  private void onInviteSuccess(String it) throws Exception {
    this.submitProcessor.onNext(false);
    // inviteCallback must be set by setResultListener beforehand. It receives the phone value and
    // the result string.
    inviteCallback.accept(this.phone.b(), it);
  }

  private void onInviteError(Throwable it) throws Exception {
    this.submitProcessor.onNext(false);
    // errorAction comes from setCompletionListener and runs only on failure.
    errorAction.run();
  }

  @Override
  public boolean isValid() {
    // Null and "" both count as missing.
    if (TextUtils.isEmpty(this.phone.b())) {
      this.phoneError.a(this.resources.getString(R.string.where_friends_please_select_contact_phone));
      return false;
    } else {
      this.phoneError.a("");
      return true;
    }
  }

  @l(a = c_2.a_2.ON_START)
  public final void onStart() {
    disposables = new io.reactivex.b.b_2();
    this.disposables.a(
        BindingRxKt.toObservable(this.phone).subscribe(it -> onPhoneChanged(it)));
  }

  private void onPhoneChanged(String it) throws Exception {
    // Any edit clears the shown error until the next isValid.
    this.phoneError.a("");
  }

  @l(a = c_2.a_2.ON_DESTROY)
  public final void onDestroy() {
    disposables.dispose();
  }

  public CircleInviteViewModelImpl(AuthService circleRepository,
                                   AuthRepository userRepository,
                                   CircleRepository contactRepository,
                                   Resources resources,
                                   c_2 lifecycle) {
    this.circleRepository = circleRepository;
    this.userRepository = userRepository;
    this.contactRepository = contactRepository;
    this.resources = resources;
    this.submitProcessor = io.reactivex.j.b_2.a();
    this.phone = new i<>();
    this.phoneError = new i<>();
    lifecycle.a(this);
  }

}
