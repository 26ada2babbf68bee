/*
 * Holds the views of the friends selection screen as public final fields, set once by a subclass
 * constructor, plus the PhoneEntryViewModel the subclass binds. FriendsSelectBinding implements
 * setViewModel: it stores the model in viewModel, marks it dirty and asks for a rebind. That
 * rebind pushes the model's fields into the views.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.PhoneEntryViewModel;

public abstract class FriendsBaseBinding extends ViewDataBinding {

  public final ImageView headerImage;
  public final TextView titleText;
  public final Button getLocationButton;
  public final ConstraintLayout rootLayout;
  public final ImageView mapImage;
  public final Button selectButton;
  public final TextView subtitleText;
  public final TextView nameText;
  public final Toolbar toolbar;
  public final ImageView userImage1;
  public final ImageView userImage2;
  public final ImageView userImage3;
  public final ImageView userImage4;
  public final ImageView userImage5;
  /**
   * Read by the subclass in executeBindings; stays null until setViewModel is called, and
   * FriendsSelectBinding then writes null texts or its fallback string.
   */
  protected PhoneEntryViewModel viewModel;

  /**
   * The five user images arrive in order 1 to 5; the subclass chooses which mapped slot feeds each
   * one.
   */
  protected FriendsBaseBinding(
      DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView headerImage,
      TextView titleText, Button getLocationButton, ConstraintLayout rootLayout, ImageView mapImage,
      Button selectButton, TextView subtitleText, TextView nameText, Toolbar toolbar,
      ImageView userImage1, ImageView userImage2, ImageView userImage3, ImageView userImage4,
      ImageView userImage5) {
    super(bindingComponent, root, localFieldCount);
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.getLocationButton = getLocationButton;
    this.rootLayout = rootLayout;
    this.mapImage = mapImage;
    this.selectButton = selectButton;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.toolbar = toolbar;
    this.userImage1 = userImage1;
    this.userImage2 = userImage2;
    this.userImage3 = userImage3;
    this.userImage4 = userImage4;
    this.userImage5 = userImage5;
  }

  public abstract void setViewModel(PhoneEntryViewModel viewModel);
}
