package pelriTia.di;

import dagger.android.AndroidInjector;

import pelriTia.view.SignUpFragment;

// Injector for SignUpFragment, created through its builder.
public interface SignUpActivityBuilderModule extends AndroidInjector<SignUpFragment> {
    /**
     * Empty: the inherited builder already seeds the SignUpFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<SignUpFragment> {
    }
}
