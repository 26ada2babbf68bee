package pelriTia.di;

import pelriTia.view.JoinCircleDialogFragment;

/**
 * Subcomponent for JoinCircleDialogFragment. Its Builder declares no members of its own.
 */
public interface JoinCircleSubcomponent extends dagger.android.b_2<JoinCircleDialogFragment> {
   public abstract static class Builder extends dagger.android.b_2.a_2<JoinCircleDialogFragment> {
   }
}
