/*
 * Declares the Dagger Android injector for CompleteAccountFragment, with an empty abstract Builder
 * for it.
 */
package pelriTia.di;

import pelriTia.view.CompleteAccountFragment;

public interface ScreenSubcomponent extends dagger.android.AndroidInjector<CompleteAccountFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<CompleteAccountFragment> {
   }
}
