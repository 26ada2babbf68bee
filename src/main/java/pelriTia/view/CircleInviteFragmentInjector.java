/*
 * Sets a CircleInviteFragment's view model field directly so an injection step can supply it.
 */
package pelriTia.view;

import pelriTia.viewmodels.PhoneEntryViewModel;

public final class CircleInviteFragmentInjector {
    public static void injectViewModel(CircleInviteFragment fragment, PhoneEntryViewModel viewModel) {
        fragment.viewModel = viewModel;
    }
}
