/*
 * Declares the Dagger Android injector for ContactViewFragment, with an empty abstract Builder for
 * it.
 */
package pelriTia.di;

import pelriTia.view.ContactViewFragment;

public interface ContactsSubcomponent extends dagger.android.AndroidInjector<ContactViewFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<ContactViewFragment> {
   }
}
