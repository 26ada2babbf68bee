package pelriTia.di;

import dagger.android.AndroidInjector;

import pelriTia.view.SettingsFragment;

// Injector for SettingsFragment, created through its builder.
public interface SettingsActivityBuilderModule extends AndroidInjector<SettingsFragment> {
    /**
     * Empty: the inherited builder already seeds the SettingsFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
    }
}
