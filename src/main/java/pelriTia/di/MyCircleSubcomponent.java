/*
 * Declares the Dagger Android injector for MyCirclesDialogFragment, with an empty abstract Builder
 * for it.
 */
package pelriTia.di;

import pelriTia.view.MyCirclesDialogFragment;

public interface MyCircleSubcomponent extends dagger.android.AndroidInjector<MyCirclesDialogFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<MyCirclesDialogFragment> {
   }
}
