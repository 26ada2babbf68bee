/*
 * Declares the Dagger Android injector for FusedLocationJob, with an empty abstract Builder for
 * it.
 */
package pelriTia.di;

import pelriTia.jobs.FusedLocationJob;

public interface FusedLocationJobSubcomponent extends dagger.android.AndroidInjector<FusedLocationJob> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<FusedLocationJob> {
   }
}
