/*
 * Assigns JoinCircleDialogFragment's view model, which onCreateView binds to the layout.
 */
package pelriTia.view;

import pelriTia.viewmodels.JoinCircleViewModel;

@SuppressWarnings({"unused"})
public final class JoinCircleDialogFragmentInjector {
    public static void injectViewModel(JoinCircleDialogFragment fragment, JoinCircleViewModel viewModel) {
        fragment.viewModel = viewModel;
    }
}
