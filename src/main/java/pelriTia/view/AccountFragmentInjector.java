/*
 * Sets the view model and Picasso fields of an AccountFragment directly, so an injection step can
 * supply both before the fragment uses them.
 */
package pelriTia.view;

import pelriTia.viewmodels.EditProfileViewModel;

public final class AccountFragmentInjector {
    public static void injectViewModel(AccountFragment fragment, EditProfileViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectPicasso(AccountFragment fragment, com.squareup.picasso.Picasso picasso) {
        fragment.picasso = picasso;
    }
}
