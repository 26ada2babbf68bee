/*
 * Contract for phone sign-up. A country choice drives a label, and submit starts phone
 * verification. The outcome goes either to the verified listener, with the result and the phone,
 * or to the new-user listener.
 */
package pelriTia.viewmodels;

import android.databinding.ObservableField;

import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import pelriTia.models.Country;
import pelriTia.models.VerifyPhoneNumberResult;

public interface SignUpViewModel {
    ObservableField<Boolean> getCodeSent();

    void setVerifiedListener(BiConsumer<VerifyPhoneNumberResult, String> listener);
    void setNewUserListener(Consumer<Boolean> listener);

    void selectCountry(Country country);

    void submit();

    ObservableField<String> getPhone();
    ObservableField<String> getCountryLabel();
    ObservableField<String> getError();
    ObservableField<String> getPhoneError();
    ObservableField<Boolean> getLoading();
}
