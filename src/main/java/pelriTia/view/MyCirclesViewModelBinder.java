/*
 * Sets a dialog fragment's view model field from outside the fragment.
 */
package pelriTia.view;

import pelriTia.viewmodels.MyCircleViewModel;

public final class MyCirclesViewModelBinder {

  public static void setViewModel(MyCirclesDialogFragment fragment,
                                  MyCircleViewModel viewModel) {
    fragment.viewModel = viewModel;
  }
}
