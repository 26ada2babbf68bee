package pelriTia.di;

import pelriTia.view.FindFriendsFragment;

/**
 * Subcomponent for FindFriendsFragment. Its Builder declares no members of its own.
 */
public interface FindFriendsSubcomponent extends dagger.android.b_2<FindFriendsFragment> {
   public abstract static class Builder extends dagger.android.b_2.a_2<FindFriendsFragment> {
   }
}
