package pelriTia.di;

import dagger.android.AndroidInjector;

import pelriTia.view.CircleInviteFragment;

// Injector for CircleInviteFragment, created through its builder.
public interface CircleInviteActivityBuilderModule extends AndroidInjector<CircleInviteFragment> {
    /**
     * Empty: the inherited builder already seeds the CircleInviteFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<CircleInviteFragment> {
    }
}
