package pelriTia.viewmodels;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;

/**
 * Contract for a setting toggle and sign-out, with a completion listener.
 */
public interface SettingsViewModel {
    Flowable<Boolean> observeSetting();
    void setCompletionListener(Action listener);
    void updateSetting(Boolean value);

    void signOut();
}
