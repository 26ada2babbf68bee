package pelriTia.di;

import dagger.android.AndroidInjector;

import pelriTia.view.AccountFragment;

// Injector for AccountFragment, created through its builder.
public interface FirstActivityBuilderModule extends AndroidInjector<AccountFragment> {
    /**
     * Empty: the inherited builder already seeds the AccountFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<AccountFragment> {
    }
}
