package pelriTia.view;

import pelriTia.viewmodels.AccountViewModel;

public final class ViewInjector {
    /**
     * Fields are public so these static injectors can assign them directly.
     */
    public static void injectViewModel(AccountFragment fragment, AccountViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectPicasso(AccountFragment fragment, com.squareup.picasso.t picasso) {
        fragment.picasso = picasso;
    }
}
