/*
 * Sets a SignUpFragment's view model and Picasso fields directly so an injection step can supply
 * both before use.
 */
package pelriTia.view;

import pelriTia.viewmodels.SignUpViewModel;

public final class SignUpFragmentInjector {
    public static void injectViewModel(SignUpFragment fragment, SignUpViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectPicasso(SignUpFragment fragment, com.squareup.picasso.Picasso picasso) {
        fragment.picasso = picasso;
    }
}
