/*
 * Contract for joining a circle by id. It has bound invite code and loading fields, and separate
 * success and error listeners.
 */
package pelriTia.viewmodels;

import android.databinding.ObservableField;

import io.reactivex.functions.Consumer;

public interface JoinCircleViewModel {
    ObservableField<String> getInviteCode();
    void joinCircle(String invitationToken);
    void setErrorListener(Consumer<Throwable> listener);
    void setSuccessListener(Runnable listener);
    ObservableField<Boolean> getLoading();
}
