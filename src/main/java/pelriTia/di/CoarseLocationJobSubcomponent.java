/*
 * Declares the Dagger Android injector for CoarseLocationJob, with an empty abstract Builder for
 * it.
 */
package pelriTia.di;

import pelriTia.jobs.CoarseLocationJob;

public interface CoarseLocationJobSubcomponent extends dagger.android.AndroidInjector<CoarseLocationJob> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<CoarseLocationJob> {
   }
}
