/*
 * Declares a single inject method that takes the App instance as its target.
 */
package pelriTia.di;

import pelriTia.App;

public interface AppInjector {
   public void inject(App app);
}
