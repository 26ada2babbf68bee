/*
 * Backs the profile edit screen. It loads the current user from userStream into observable fields
 * and tracks edits to name and email, setting error texts and whether saving is allowed. It then
 * saves changes or uploads a new photo. Changes to phone, email and name arrive through streams
 * set up at the first lifecycle start, and each one calls updateValidity, which compares the
 * fields with the loaded user. save writes email and then name, while setPhotoUri uploads two
 * image sizes and stores both URLs. uploading is true while either runs and is exposed through
 * getSaving.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.firebase.storage.UploadTask;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import pelriTia.location.AuthService;
import pelriTia.models.Photo;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.utils.BindingRxKt;
import pelriTia.utils.PhoneNumberFormatter;

public final class AccountViewModelImpl implements LifecycleObserver, EditProfileViewModel {
  private final AuthRepository repository;
  private final AuthService authService;
  private final Observable<User> userStream;
  private io.reactivex.disposables.CompositeDisposable disposables;
  private final ObservableField<String> emailError;
  private final ObservableField<Photo> photo;
  private final ObservableField<String> nameError;
  private final ObservableField<String> phoneError;
  private final ObservableField<Boolean> submitEnabled;
  @Override
  public final ObservableField<Boolean> getEditable() {
    // Editable mirrors validating, which updateValidity sets to whether name or email differ from
    // the loaded user.
    return this.validating;
  }

  private final ObservableField<Boolean> validating;
  private final ObservableField<String> phone;
  private final ObservableField<String> displayName;
  private final ObservableField<String> email;
  private final ObservableField<Boolean> uploading;
  private User user;
  private java8.util.function.Consumer<String> phoneConsumer;
  @Override
  public final ObservableField<String> getEmail() {
    return this.email;
  }

  @Override
  public final ObservableField<Boolean> getSaving() {
    return this.uploading;
  }

  @Override
  public void setPhotoUri(final Uri uri) {
    this.uploading.set(true);
    if (user != null && user.getUid() != null) {
      // Uploads two sizes of the image, then stores both download URLs in the profile
      this.disposables.add(
          this.authService.uploadProfileImage(user.getUid(), uri, 140, user.getUid() + "_54")
              .zipWith(this.authService.uploadProfileImage(user.getUid(), uri, 240,
                  user.getUid() + "_80"), Pair::create)
              .filter(pair -> hasBothUrls(pair))
              .flatMapCompletable(pair -> savePhotoUrls(pair))
              .subscribe(() -> onUploadComplete(), error -> onUploadError(error)));
    } else {
      // Without a user id nothing is uploaded, and the saving flag is cleared at once.
      this.uploading.set(false);
    }
  }

  /**
   * Both getDownloadUrl() results must be non-null, because savePhotoUrls calls toString on them.
   */
  private static boolean hasBothUrls(final Pair<UploadTask.TaskSnapshot, UploadTask.TaskSnapshot> pair) throws Exception {
    Uri smallUrl = pair.first.getDownloadUrl();
    Uri largeUrl = pair.second.getDownloadUrl();
    return smallUrl != null && largeUrl != null;
  }

  private CompletableSource savePhotoUrls(final Pair<UploadTask.TaskSnapshot, UploadTask.TaskSnapshot> pair) throws Exception {
    final Uri smallUrl = pair.first.getDownloadUrl();
    final Uri largeUrl = pair.second.getDownloadUrl();
    // The first snapshot's URL, from the 140 upload, is passed first and the second's, from the
    // 240 upload, next.
    return this.repository.updateProfile(smallUrl.toString(), largeUrl.toString());
  }

  private void onUploadComplete() throws Exception {
    this.uploading.set(false);
  }

  private void onUploadError(Throwable error) throws Exception {
    this.uploading.set(false);
    this.phoneError.set("Failed to uploaded photo");
  }

  @Override
  public final ObservableField<String> getDisplayName() {
    return this.displayName;
  }

  @Override
  public final ObservableField<String> getPhone() {
    return this.phone;
  }

  @Override
  public final ObservableField<String> getNameError() {
    return this.nameError;
  }

  @Override
  public final ObservableField<String> getEmailError() {
    return this.emailError;
  }

  @Override
  public final ObservableField<Photo> getPhoto() {
    return this.photo;
  }

  @Override
  public void setPhoneListener(java8.util.function.Consumer<String> listener) {
    // Called with the unformatted phone when a user with a phone loads, so it must be set before
    // userStream emits such a user.
    phoneConsumer = listener;
  }

  @Override
  public void cancelEdit() {
    this.uploading.set(false);
    this.validating.set(false);
    // Restores name and email from the loaded user, using "" for null; phone and photo are left as
    // they are. It reads user, so a user must already be loaded.
    this.email.set(this.user.getEmail() != null ? this.user.getEmail() : "");
    this.displayName.set(this.user.getDisplayName() != null ? this.user.getDisplayName() : "");
    this.nameError.set("");
    this.emailError.set("");
    this.validating.set(false);
  }

  @Override
  public void save() {
    // submitEnabled is kept by updateValidity, so a save with no change or with an invalid field
    // does nothing.
    if (!this.submitEnabled.get().booleanValue()) {
      return;
    }
    this.uploading.set(true);
    // andThen starts the name update only after the email update completes; if the email update
    // fails, the name is not updated and onSaveError runs.
    this.disposables.add(
        this.repository.updateEmail(this.email.get() != null ? this.email.get() : "")
            .andThen(
                this.authService.updateName(this.displayName.get() != null ? this.displayName.get() : ""))
            .subscribe(() -> onSaveComplete(), error -> onSaveError(error)));
  }

  private void onSaveComplete() throws Exception {
    this.uploading.set(false);
    // Setting validating to false makes onValidatingChanged clear both error texts.
    this.validating.set(false);
  }

  /**
   * Clears uploading and keeps the edit open, so the form can be saved again. The error is
   * reported as an unhandled one would be.
   */
  private void onSaveError(Throwable error) throws Exception {
    this.uploading.set(false);
    pelriTia.ErrorReporter.INSTANCE.accept(error);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void onStart() {
    // The container and these subscriptions are made at the first start and kept until destroy,
    // so a save still running across a stop completes. setPhotoUri and save need this to have
    // run, since disposables is first assigned here.
    if (this.disposables != null) {
      return;
    }
    this.disposables = new io.reactivex.disposables.CompositeDisposable();
    this.disposables
        .add(BindingRxKt.toObservable(this.phone).doOnNext(it -> onPhoneChanged(it)).subscribe());
    this.disposables
        .add(BindingRxKt.toObservable(this.email).doOnNext(it -> onEmailChanged(it)).subscribe());
    this.disposables
        .add(BindingRxKt.toObservable(this.displayName).doOnNext(it -> onNameChanged(it)).subscribe());
    this.disposables
        .add(BindingRxKt.toObservable(this.validating).doOnNext(it -> onValidatingChanged(it)).subscribe());
    // userStream is subscribed last, so the field streams above are already active when
    // onUserLoaded fills the fields.
    this.disposables
        .add(this.userStream
            .subscribe(it -> onUserLoaded(it)));
  }

  private void onPhoneChanged(String it) throws Exception {
    updateValidity();
  }

  private void onEmailChanged(String it) throws Exception {
    this.updateValidity();
    // updateValidity runs first so that validating reflects this edit. For example, a changed
    // email "ann@" gives "Invalid email", while a valid address or an unchanged one gives "".
    this.emailError.set((this.validating.get()).booleanValue() && !this.isValidEmail(it) ?
        "Invalid email" :
        "");
  }

  private void onNameChanged(String it) throws Exception {
    this.updateValidity();
    // Same order as for email. A changed name "Al" has length 2 and shows "Minimum 3"; "Ali"
    // passes.
    this.nameError.set((this.validating.get()).booleanValue() && !this.isNameValid() ?
        "Minimum 3" :
        "");
  }

  private void onValidatingChanged(Boolean it) throws Exception {
    // Once the fields match the user again, leftover error texts are cleared.
    if (!(it)) {
      this.emailError.set("");
      this.nameError.set("");
    }
  }

  private void onUserLoaded(User it) throws Exception {
    this.user = it;
    if (it.getPhone() != null) {
      // The field gets the number formatted with region "ZZ", while the listener receives the raw
      // number.
      final String formattedPhone = PhoneNumberFormatter.INSTANCE
          .formatPhoneNumber(it.getPhone(), "ZZ");
      this.phone.set(formattedPhone);
      phoneConsumer.accept(it.getPhone());
    }

    // A null value leaves the current field content as it is.
    if (it.getDisplayName() != null) {
      this.displayName.set(it.getDisplayName());
    }

    if (it.getEmail() != null) {
      this.email.set(it.getEmail());
    }

    if (it.getPhoto() != null) {
      this.photo.set(it.getPhoto());
    }

    // Runs after the fields are filled, so fields equal to the new user's values count as
    // unchanged.
    this.updateValidity();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroy() {
    // Disposes the field streams, the user subscription and any save or upload still running.
    disposables.dispose();
  }

  private void updateValidity() {
    // Reads this.user, so it relies on a user having been loaded.
    final boolean nameChanged = this.isChanged(this.user.getDisplayName(), this.displayName.get());
    final boolean emailChanged = this.isChanged(this.user.getEmail(), this.email.get());
    final Boolean changed = nameChanged || emailChanged;
    this.validating.set(changed);
    final Boolean emailValid = this.user.getEmail() == null ||
        this.user.getEmail().isEmpty() && this.email.get() == null ||
        this.email.get().isEmpty() ||
        this.isValidEmail(this.email.get());
    final Boolean nameValid = this.user.getDisplayName() == null ||
        this.user.getDisplayName().isEmpty() && this.displayName.get() == null ||
        this.displayName.get().isEmpty() ||
        this.isNameValid();
    // Saving is allowed only when name or email changed and neither check above fails.
    this.submitEnabled.set(changed && emailValid && nameValid);
  }

  private boolean isChanged(String initialValue, String val) {
    // Null and "" count as equal: null against "" gives false, and "Ann" against "Anna" gives
    // true.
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
    String name = this.displayName.get();
    // Needs three or more characters: "Ali" passes and "Al" fails.
    return name.length() > 2;
  }

  public AccountViewModelImpl(AuthRepository repository,
                              AuthService authService,
                              Observable<User> userStream,
                              Lifecycle lifecycle) {

    this.repository = repository;
    this.authService = authService;
    this.userStream = userStream;
    this.emailError = new ObservableField<>();
    this.photo = new ObservableField<>();
    this.nameError = new ObservableField<>();
    this.phoneError = new ObservableField<>();
    // Starts with nothing editable or saveable, and with name and email as "" rather than null.
    this.submitEnabled = new ObservableField<>(false);
    this.validating = new ObservableField<>(false);
    this.phone = new ObservableField<>();
    this.displayName = new ObservableField<>("");
    this.email = new ObservableField<>("");
    this.uploading = new ObservableField<>(false);
    // Registering here makes onStart and onDestroy follow the owner's lifecycle.
    lifecycle.addObserver(this);
  }

}
