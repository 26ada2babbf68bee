/*
 * Contract for a phone entry step: bound phone and phone-error fields, a validity check, a code
 * request, loading as a Flowable, an error listener and a two-string result listener.
 */
package pelriTia.viewmodels;

import android.databinding.ObservableField;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;

public interface PhoneEntryViewModel {
    void requestCode();
    boolean isValid();
    ObservableField<String> getPhoneError();
    Flowable<Boolean> getLoading();
    ObservableField<String> getPhone();
    void setErrorListener(Action listener);
    void setResultListener(io.reactivex.functions.BiConsumer<String, String> listener);
}
