/*
 * Builds a SettingsViewModel for a SettingsFragment. get() runs through createViewModel to
 * createViewModelFromProviders, which asks the auth repository provider and then the fragment
 * provider, and passes both to SettingsViewModelModule. The module creates a new
 * SettingsViewModelImpl bound to the fragment's lifecycle on every call. A null from the module
 * ends in NullPointerException.
 */
package pelriTia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pelriTia.repository.AuthRepository;
import pelriTia.view.SettingsFragment;
import pelriTia.viewmodels.SettingsViewModel;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
    private SettingsViewModelModule module;
    private Provider<AuthRepository> userRepositoryProvider;
    /**
     * Must return the fragment being injected, since the view model follows its lifecycle.
     */
    private Provider<SettingsFragment> settingsViewProvider;

    public SettingsViewModelFactory(SettingsViewModelModule module, Provider<AuthRepository> userRepositoryProvider, Provider<SettingsFragment> settingsViewProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.settingsViewProvider = settingsViewProvider;
    }

    @Override
    public SettingsViewModel get() {
        return createViewModel();
    }

    public SettingsViewModel createViewModel() {
        return createViewModelFromProviders(this.module, this.userRepositoryProvider, this.settingsViewProvider);
    }

    public static SettingsViewModel createViewModelFromProviders(SettingsViewModelModule module, Provider<AuthRepository> userRepositoryProvider, Provider<SettingsFragment> settingsViewProvider) {
        // Both providers are queried on each call, so nothing is reused between calls to get().
        return provideViewModel(module, userRepositoryProvider.get(),
            settingsViewProvider.get());
    }

    public static SettingsViewModel provideViewModel(SettingsViewModelModule instance, AuthRepository userRepository, SettingsFragment view) {
        // The message is the one Dagger uses for a provide method that may not return null.
        return Preconditions.checkNotNull(instance.provideSettingsViewModel(userRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
