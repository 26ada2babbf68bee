package pelriTia.viewmodels;

import android.databinding.ObservableField;

import com.google.firebase.auth.PhoneAuthProvider;

import java8.util.function.Consumer;

/**
 * Contract for code confirmation. The implementation's verifyCode needs the verification id and
 * the phone set first.
 */
public interface ConfirmationCodeViewModel {
    void resendCode();
    void verifyCode(String code);
    void setSignedInListener(Consumer<Boolean> listener);
    ObservableField<String> getPhone();
    ObservableField<String> getErrorMessage();
    ObservableField<String> getVerificationId();
    ObservableField<Boolean> getLoading();
    ObservableField<PhoneAuthProvider.ForceResendingToken> getResendingToken();
}
