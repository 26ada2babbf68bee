/*
 * Declares the Dagger Android injector for JoinCircleDialogFragment, with an empty abstract
 * Builder for that fragment.
 */
package pelriTia.di;

import pelriTia.view.JoinCircleDialogFragment;

public interface JoinCircleSubcomponent extends dagger.android.AndroidInjector<JoinCircleDialogFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<JoinCircleDialogFragment> {
   }
}
