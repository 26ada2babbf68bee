/*
 * Declares the Dagger Android injector for MainActivity, with an empty abstract Builder.
 */
package pelriTia.di;

import pelriTia.view.MainActivity;

public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<MainActivity> {
   }
}
