package pelriTia.di;

import pelriTia.view.ConfirmationCodeFragment;

/**
 * Subcomponent for ConfirmationCodeFragment. Its Builder declares no members of its own.
 */
public interface ConfirmationCodeSubcomponent extends dagger.android.b_2<ConfirmationCodeFragment> {
   public abstract static class Builder extends dagger.android.b_2.a_2<ConfirmationCodeFragment> {
   }
}
