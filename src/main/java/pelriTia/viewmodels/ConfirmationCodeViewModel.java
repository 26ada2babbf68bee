package pelriTia.viewmodels;

import android.databinding.ObservableField;

import com.google.firebase.auth.PhoneAuthProvider;

import java8.util.function.Consumer;

/**
 * Contract for code confirmation. The implementation's verifyCode needs the verification id and
 * the pending code set first.
 */
public interface ConfirmationCodeViewModel {
    void resendCode();
    void verifyCode(String code);
    void setLoadingListener(Consumer<Boolean> listener);
    ObservableField<String> getVerificationId();
    ObservableField<String> getErrorMessage();
    ObservableField<String> getPendingCode();
    ObservableField<Boolean> getLoading();
    ObservableField<PhoneAuthProvider.ForceResendingToken> getUser();
}
