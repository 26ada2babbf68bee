package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.databinding.ObservableField;

import com.google.firebase.auth.PhoneAuthProvider;
import com.pelriTia.R;

import io.reactivex.disposables.CompositeDisposable;
import java8.util.function.Consumer;
import pelriTia.location.AuthService;
import pelriTia.models.VerifyPhoneNumberResult;

/**
 * View model for entering a confirmation code. It registers itself as a lifecycle observer, so its
 * subscriptions follow the owner's ON_START and ON_DESTROY.
 */
public final class ConfirmationCodeViewModelImpl
        implements ConfirmationCodeViewModel, LifecycleObserver {
    private final AuthService authService;
    private final Resources resources;
    private final ObservableField<String> errorMessage;
    private final ObservableField<PhoneAuthProvider.ForceResendingToken> resendingToken;
    private final ObservableField<String> verificationId;
    private final ObservableField<String> phone;
    private final ObservableField<Boolean> loading;
    /**
     * This is created in onStart, so resendCode and verifyCode must not run before the owner has
     * started.
     */
    private CompositeDisposable disposables;
    private Consumer<Boolean> signedInListener;

    public ConfirmationCodeViewModelImpl(AuthService authService, Resources resources, Lifecycle lifecycle) {
        this.authService = authService;
        this.resources = resources;
        errorMessage = new ObservableField<>();
        resendingToken = new ObservableField<>();
        verificationId = new ObservableField<>();
        phone = new ObservableField<>();
        loading = new ObservableField<>();
        lifecycle.addObserver(this);
    }

    @Override
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    @Override
    public void setSignedInListener(Consumer<Boolean> listener) {
        signedInListener = listener;
    }

    @Override
    public ObservableField<String> getPhone() {
        return phone;
    }

    @Override
    public ObservableField<String> getErrorMessage() {
        return errorMessage;
    }

    @Override
    public ObservableField<String> getVerificationId() {
        return verificationId;
    }

    @Override
    public ObservableField<PhoneAuthProvider.ForceResendingToken> getResendingToken() {
        return resendingToken;
    }

    @Override
    public void resendCode() {
        // Without a phone number there is nothing to resend against, so the user sees the
        // resend error and no request starts.
        if (phone.get() == null) {
            errorMessage.set(resources.getString(R.string.confirmation_code_error_re_send));
            return;
        }

        // Both onResendSuccess and onResendError clear this again.
        loading.set(true);

        disposables.add(
                authService.verifyPhoneNumber(phone.get(), resendingToken.get())
                        .subscribe(this::onResendSuccess, this::onResendError));
    }

    private void onResendSuccess(VerifyPhoneNumberResult result) throws Exception {
        loading.set(false);
        // The next check and resend use the new verification id and token.
        verificationId.set(result.getVerificationId());
        resendingToken.set(result.getResendingToken());
    }

    private void onResendError(Throwable throwable) throws Exception {
        loading.set(false);
        errorMessage.set(resources.getString(R.string.confirmation_code_error_re_send));
    }

    @Override
    public void verifyCode(String code) {
        // signIn needs both the phone and the verification id besides the entered code, so
        // either one missing shows the error instead.
        if (phone.get() == null || verificationId.get() == null) {
            errorMessage.set(resources.getString(R.string.confirmation_code_error));
            return;
        }

        loading.set(true);

        disposables.add(
                authService.signIn(phone.get(), verificationId.get(), code)
                        .subscribe(this::onVerifySuccess, this::onVerifyError));
    }

    private void onVerifySuccess(android.support.v4.util.Pair<com.google.firebase.auth.AuthResult, Boolean> tuple) throws Exception {
        loading.set(false);
        // signedInListener must be set before a verification succeeds. It receives the new-user flag
        // from tuple.second.
        signedInListener.accept(tuple.second);
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        loading.set(false);
        errorMessage.set(resources.getString(R.string.confirmation_code_error));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // Made at the first start and kept until destroy, so a resend or sign-in still running
        // when the user returns from reading the SMS completes.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // This cancels any resend or sign-in still in flight, so their callbacks no longer update
        // this view model.
        disposables.dispose();
    }
}
