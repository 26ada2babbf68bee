package pelriTia.di;

import pelriTia.repository.AuthRepository;
import pelriTia.view.SettingsFragment;
import pelriTia.viewmodels.SettingsViewModel;
import pelriTia.viewmodels.SettingsViewModelImpl;

public final class SettingsViewModelModule {
    /**
     * Built from one fragment's lifecycle, so each SettingsFragment needs its own view model.
     */
    public final SettingsViewModel provideSettingsViewModel(AuthRepository userRepository, SettingsFragment view) {
        return new SettingsViewModelImpl(userRepository, view.getLifecycle());
    }
}
