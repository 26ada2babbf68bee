/*
 * Sign-up view model bound to an owner's lifecycle. The chosen country flows through a
 * BehaviorSubject into the bound label and ISO code. submit checks the typed number, formats it
 * with that ISO code and asks AuthService to verify it. A result with an auth result passes on
 * only the new-user flag. Otherwise the verification id and token go to the verified listener with
 * the formatted number.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.databinding.ObservableField;

import com.pelriTia.R;

import io.reactivex.disposables.CompositeDisposable;
import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import pelriTia.location.AuthService;
import pelriTia.models.Country;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.utils.PhoneNumberFormatter;

public final class SignUpViewModelImpl implements SignUpViewModel, LifecycleObserver {
    private final AuthService authService;
    private final Resources resources;
    private final ObservableField<Boolean> submitted;
    private final ObservableField<String> phoneError;
    private final ObservableField<String> error;
    private final ObservableField<String> phone;
    private final ObservableField<Boolean> loading;
    private final ObservableField<Boolean> codeSent;
    private CompositeDisposable disposables;
    private Consumer<Boolean> newUserListener;
    private BiConsumer<VerifyPhoneNumberResult, String> verifiedListener;
    /**
     * BehaviorSubject replays its latest country to each new subscriber, so the default or last
     * chosen country is applied again each time onStart subscribes.
     */
    private io.reactivex.subjects.BehaviorSubject<Country> countrySubject;
    private ObservableField<String> countryLabel;
    private ObservableField<String> countryIso;

    public SignUpViewModelImpl(AuthService authService, Resources resources, Lifecycle lifecycle) {
        this.authService = authService;
        this.resources = resources;
        submitted = new ObservableField<>();
        countrySubject = io.reactivex.subjects.BehaviorSubject.create();

        // Default country with calling code "1"; its name and ISO code come from string resources.
        Country defaultCountry = new Country();
        defaultCountry.setE164Cc("1");
        defaultCountry.setName(resources.getString(R.string.sign_up_default_name_country));
        defaultCountry.setIso2Cc(resources.getString(R.string.sign_up_flag_default));
        countrySubject.onNext(defaultCountry);

        phoneError = new ObservableField<>();
        codeSent = new ObservableField<>();
        countryLabel = new ObservableField<>();
        error = new ObservableField<>();
        phone = new ObservableField<>();
        countryIso = new ObservableField<>();
        loading = new ObservableField<>();
        lifecycle.addObserver(this);
    }

    @Override
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    @Override
    public ObservableField<String> getPhone() {
        return phone;
    }

    @Override
    public ObservableField<String> getCountryLabel() {
        return countryLabel;
    }

    @Override
    public void selectCountry(Country c) {
        countrySubject.onNext(c);
    }

    @Override
    public ObservableField<String> getError() {
        return error;
    }

    @Override
    public ObservableField<String> getPhoneError() {
        return phoneError;
    }

    @Override
    public ObservableField<Boolean> getCodeSent() {
        return codeSent;
    }

    @Override
    public void setVerifiedListener(BiConsumer<VerifyPhoneNumberResult, String> listener) {
        verifiedListener = listener;
    }

    @Override
    public void setNewUserListener(Consumer<Boolean> listener) {
        this.newUserListener = listener;
    }

    @Override
    public void submit() {
        if (isInputValid()) {
            clearCodeSent();
            loading.set(true);

            // countryIso follows the latest country selection, so the number is formatted for that
            // region.
            final String phoneNumber = PhoneNumberFormatter.INSTANCE.formatPhoneNumber(
                    String.valueOf(phone.get()),
                    String.valueOf(countryIso.get()));

            // No resend token is passed. The trimmed number is sent, while the untrimmed one goes
            // to the verified listener.
            disposables.add(
                    authService.verifyPhoneNumber(phoneNumber.trim(), null)
                    .subscribe(result -> onVerifyResult(phoneNumber, result), this::onVerifyError));
        }
    }

    private void onVerifyResult(String phoneNumber, VerifyPhoneNumberResult result) throws Exception {
        loading.set(false);
        // Neither listener is null-checked. The verified listener gets a copy whose new-user flag
        // is forced to false.
        if (result.getAuthResult() != null) {
            newUserListener.accept(result.isNewUser());
        } else {
            verifiedListener.accept(new VerifyPhoneNumberResult(
                    result.getVerificationId(),
                    result.getResendingToken(),
                    result.getAuthResult(),
                    false), phoneNumber);
        }
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        loading.set(false);
        showError(R.string.sign_up_fail_code);
    }

    private boolean isInputValid() {
        if (!hasValidPhone()) {
            showError(R.string.sign_up_error_input_number);
            return false;
        }

        return true;
    }

    /**
     * Also clears loading, so a validation error never leaves loading set.
     */
    private void showError(int resource) {
        loading.set(false);
        error.set(resources.getString(resource));
    }

    private void clearCodeSent() {
        codeSent.set(false);
    }

    private boolean hasValidPhone() {
        // Needs at least six characters of any kind: "12345" fails, "123456" passes, and spaces
        // count.
        return phone.get() != null && !phone.get().isEmpty() && phone.get().length() > 5;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // A fresh container is made on each start, because onStop disposes the old one. submit
        // must run between start and stop: before the first start the container is null, and after
        // stop a new request is disposed at once.
        disposables = new CompositeDisposable();
        disposables.add(countrySubject.subscribe(this::onCountrySelected));
    }

    private void onCountrySelected(Country country) throws Exception {
        // Example: calling code "33" and name "France" give the label " (+33) France".
        countryLabel.set(" (+" + country.getE164Cc() + ") " + country.getName());
        countryIso.set(country.getIso2Cc());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        // Disposes the country feed and any request still running, so a verification in flight at
        // stop never reaches the listeners.
        disposables.dispose();
    }

}
