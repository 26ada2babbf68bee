package pelriTia.viewmodels;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.d_2;
import android.arch.lifecycle.l;
import android.databinding.i;
import android.net.Uri;
import android.support.v4.e.j;
import android.text.TextUtils;
import android.util.Patterns;

import io.reactivex.c.q;
import io.reactivex.f_2;
import io.reactivex.r;

import pelriTia.location.AuthService;
import pelriTia.models.Photo;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.utils.BindingRxKt;
import pelriTia.utils.PhoneNumberFormatter;

/**
 * Lifecycle observer that registers itself in the constructor and builds its subscriptions at
 * ON_START.
 */
public final class AccountViewModelImpl implements d_2, EditProfileViewModel {
  private final AuthRepository repository;
  private final AuthService accountRepository;
  private final r<User> userStream;
  private io.reactivex.b.b_2 disposables;
  private final i<String> emailError;
  private final i<Photo> photo;
  private final i<String> nameError;
  private final i<String> phoneError;
  private final i<Boolean> submitEnabled;
  /**
   * Exposes the validating field, which updateValidity sets true whenever name or email differ
   * from the loaded user.
   */
  @Override
  public final i<Boolean> getEditable() {
    return this.validating;
  }

  private final i<Boolean> validating;
  private final i<String> phone;
  private final i<String> displayName;
  private final i<String> email;
  private final i<Boolean> uploading;
  private User user;
  private java8.util.a.b_2<String> phoneConsumer;
  /**
   * Exposes the email field itself, not an error message.
   */
  @Override
  public final i<String> getError() {
    return this.email;
  }

  @Override
  public final i<Boolean> getSaving() {
    return this.uploading;
  }

  @Override
  public void setPhotoUri(final Uri uri) {
    // Set before the user check, and the else branch clears it again when there is no uid.
    this.uploading.a(true);
    if (user != null && user.getUid() != null) {
      // Uploads two sizes of the image, then stores both download URLs in the profile
      this.disposables.a(
          this.accountRepository.uploadProfileImage(user.getUid(), uri, 140, user.getUid() + "_54")
              .a(this.accountRepository.uploadProfileImage(user.getUid(), uri, 240,
                  user.getUid() + "_80"), j::a)
              .a((q<j>) pair -> hasBothUrls(pair))
              .b(pair -> uploadPhotos(pair))
              .a(() -> onUploadComplete(), error -> onUploadError(error)));
    } else {
      this.uploading.a(false);
    }
  }

  /**
   * Both c() results must be non-null, because uploadPhotos calls toString on them.
   */
  private static boolean hasBothUrls(final j pair) throws Exception {
    final Object first = pair.a;
    Uri smallUrl = ((com.google.firebase.storage.i.a_2) first).c();
    final Object second = pair.b;
    Uri largeUrl = ((com.google.firebase.storage.i.a_2) second).c();
    return smallUrl != null && largeUrl != null;
  }

  private f_2 uploadPhotos(final j pair) throws Exception {
    final Object first = pair.a;
    final Uri smallUrl = ((com.google.firebase.storage.i.a_2) first).c();
    final Object second = pair.b;
    final Uri largeUrl = ((com.google.firebase.storage.i.a_2) second).c();
    return this.repository.updateProfile(smallUrl.toString(), largeUrl.toString());
  }

  private void onUploadComplete() throws Exception {
    this.uploading.a(false);
  }

  /**
   * Clears uploading so the flag does not stay set after a failure. The message goes to
   * phoneError.
   */
  private void onUploadError(Throwable error) throws Exception {
    this.uploading.a(false);
    this.phoneError.a("Failed to uploaded photo");
  }

  @Override
  public final i<String> getDisplayName() {
    return this.displayName;
  }

  @Override
  public final i<String> getBio() {
    return this.phone;
  }

  @Override
  public final i<String> getEmail() {
    return this.nameError;
  }

  @Override
  public final i<String> getPhoneNumber() {
    return this.emailError;
  }

  @Override
  public final i<Photo> getPhoto() {
    return this.photo;
  }

  @Override
  public void setSaveListener(java8.util.a.b_2<String> listener) {
    phoneConsumer = listener;
  }

  /**
   * Needs user set. Resets email and name to the loaded values, or "" when those are null, and
   * clears their error fields.
   */
  @Override
  public void cancelEdit() {
    this.uploading.a(false);
    this.validating.a(false);
    this.email.a(this.user.getEmail() != null ? this.user.getEmail() : "");
    this.displayName.a(this.user.getDisplayName() != null ? this.user.getDisplayName() : "");
    this.nameError.a("");
    this.emailError.a("");
    this.validating.a(false);
  }

  @Override
  public void save() {
    // submitEnabled starts false and only updateValidity changes it, so nothing is saved before a
    // user loads.
    if (!this.submitEnabled.b().booleanValue()) {
      return;
    }
    this.uploading.a(true);
    this.disposables.a(
        this.repository.deleteAccount(this.email.b() != null ? this.email.b() : "")
            .b(
                this.accountRepository.leaveCircle(this.displayName.b() != null ? this.displayName.b() : ""))
            .b(() -> onSaveComplete()));
  }

  private void onSaveComplete() throws Exception {
    this.uploading.a(false);
    this.validating.a(false);
  }

  @l(a = c_2.a_2.ON_START)
  public final void onStart() {
    // A fresh container is made on each start. setPhotoUri and save need this to have run, since
    // disposables is first assigned here.
    this.disposables = new io.reactivex.b.b_2();
    this.disposables
        .a(BindingRxKt.toObservable(this.phone).doOnNext(it -> onPhoneChanged(it)).subscribe());
    this.disposables
        .a(BindingRxKt.toObservable(this.email).doOnNext(it -> onEmailChanged(it)).subscribe());
    this.disposables
        .a(BindingRxKt.toObservable(this.displayName).doOnNext(it -> onNameChanged(it)).subscribe());
    this.disposables
        .a(BindingRxKt.toObservable(this.validating).doOnNext(it -> onValidatingChanged(it)).subscribe());
    this.disposables
        .a(this.userStream
            .subscribe(it -> onUserLoaded(it)));
  }

  private void onPhoneChanged(String it) throws Exception {
    updateValidity();
  }

  private void onEmailChanged(String it) throws Exception {
    this.updateValidity();
    // updateValidity runs first, so validating already reflects this edit when the error text is
    // chosen.
    this.emailError.a((this.validating.b()).booleanValue() && !this.isValidEmail(it) ?
        "Invalid email" :
        "");
  }

  private void onNameChanged(String it) throws Exception {
    this.updateValidity();
    this.nameError.a((this.validating.b()).booleanValue() && !this.isNameValid() ?
        "Minimum 3" :
        "");
  }

  private void onValidatingChanged(Boolean it) throws Exception {
    if (!(it)) {
      this.emailError.a("");
      this.nameError.a("");
    }
  }

  /**
   * phoneConsumer must be set before a user with a phone arrives. The field gets the formatted
   * number and the listener gets the raw one.
   */
  private void onUserLoaded(User it) throws Exception {
    this.user = it;
    if (it.getPhone() != null) {
      final String formattedPhone = PhoneNumberFormatter.INSTANCE
          .formatPhoneNumber(it.getPhone(), "ZZ");
      this.phone.a(formattedPhone);
      phoneConsumer.accept(it.getPhone());
    }

    if (it.getDisplayName() != null) {
      this.displayName.a(it.getDisplayName());
    }

    if (it.getEmail() != null) {
      this.email.a(it.getEmail());
    }

    if (it.getPhoto() != null) {
      this.photo.a(it.getPhoto());
    }

    this.updateValidity();
  }

  @l(a = c_2.a_2.ON_DESTROY)
  public final void onDestroy() {
    disposables.dispose();
  }

  /**
   * Needs user loaded. validating mirrors changed, so editing name and email back to the loaded
   * values turns it off and clears both errors.
   */
  private void updateValidity() {
    final boolean nameChanged = this.isChanged(this.user.getDisplayName(), this.displayName.b());
    final boolean emailChanged = this.isChanged(this.user.getEmail(), this.email.b());
    final Boolean changed = nameChanged || emailChanged;
    this.validating.a(changed);
    // && binds tighter than ||. It is valid if the user had no email, or the user email is empty
    // and the field is null, or the field is empty, or the field matches. E.g. "" passes and "abc"
    // fails.
    final Boolean emailValid = this.user.getEmail() == null ||
        this.user.getEmail().isEmpty() && this.email.b() == null ||
        this.email.b().isEmpty() ||
        this.isValidEmail(this.email.b());
    final Boolean nameValid = this.user.getDisplayName() == null ||
        this.user.getDisplayName().isEmpty() && this.displayName.b() == null ||
        this.displayName.b().isEmpty() ||
        this.isNameValid();
    this.submitEnabled.a(changed && emailValid && nameValid);
  }

  /**
   * Both null or empty count as unchanged. Otherwise an exact match is needed, so "Ann" against
   * "Ann " is a change.
   */
  private boolean isChanged(String initialValue, String val) {
    if (TextUtils.isEmpty(initialValue) && TextUtils.isEmpty(val)) {
      return false;
    } else {
      return !val.equals(initialValue);
    }
  }

  private boolean isValidEmail(String emailAddress) {
    return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
  }

  private boolean isNameValid() {
    String name = this.displayName.b();
    // Needs more than 2 characters, matching the "Minimum 3" message: "Al" fails and "Ala" passes.
    // Reads the field, not an argument.
    return name.length() > 2;
  }

  public AccountViewModelImpl(AuthRepository repository,
                              AuthService accountRepository,
                              r<User> userStream,
                              c_2 lifecycle) {

    this.repository = repository;
    this.accountRepository = accountRepository;
    this.userStream = userStream;
    this.emailError = new i<>();
    this.photo = new i<>();
    this.nameError = new i<>();
    this.phoneError = new i<>();
    this.submitEnabled = new i<>(false);
    this.validating = new i<>(false);
    this.phone = new i<>();
    this.displayName = new i<>("");
    this.email = new i<>("");
    this.uploading = new i<>(false);
    // Registered last, so lifecycle callbacks see every field already assigned.
    lifecycle.a(this);
  }

}
