/*
 * Declares the Dagger Android injector for FindFriendsFragment, with an empty abstract Builder for
 * it.
 */
package pelriTia.di;

import pelriTia.view.FindFriendsFragment;

public interface FindFriendsSubcomponent extends dagger.android.AndroidInjector<FindFriendsFragment> {
   public abstract static class Builder extends dagger.android.AndroidInjector.Builder<FindFriendsFragment> {
   }
}
