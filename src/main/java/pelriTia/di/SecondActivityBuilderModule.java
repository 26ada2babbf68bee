package pelriTia.di;

import dagger.android.AndroidInjector;

import pelriTia.view.PaymentFragment;

// Injector for PaymentFragment, created through its builder.
public interface SecondActivityBuilderModule extends AndroidInjector<PaymentFragment> {
    /**
     * Empty: the inherited builder already seeds the PaymentFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<PaymentFragment> {
    }
}
