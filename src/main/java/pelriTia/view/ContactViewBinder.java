package pelriTia.view;

import com.squareup.picasso.Picasso;

import pelriTia.viewmodels.ContactsViewModel;

/**
 * Assigns injected dependencies to the fields of {@code ContactViewFragment}.
 */

public final class ContactViewBinder {
  
  /**
   * Writes the public field directly, so viewModel must stay accessible here.
   */
  public static void setViewModel(ContactViewFragment instance, ContactsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
  
  public static void setPicasso(ContactViewFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
