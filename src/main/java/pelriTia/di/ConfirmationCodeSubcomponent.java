/*
 * Declares the Dagger Android injector for ConfirmationCodeFragment, with an empty abstract
 * Builder for that fragment.
 */
package pelriTia.di;

import pelriTia.view.ConfirmationCodeFragment;

public interface ConfirmationCodeSubcomponent extends dagger.android.AndroidInjector<ConfirmationCodeFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<ConfirmationCodeFragment> {
   }
}
