/*
 * Declares typed references to a layout's views: a back button, editable title, input and search
 * fields, several labels, icons including a flag image, and a toolbar. It also holds a protected
 * EditProfileViewModel. A subclass finds the views and passes them in, and the base stores them in
 * public final fields, leaving setViewModel to that subclass.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.EditProfileViewModel;

public abstract class ToolbarFormBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final EditText titleField;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final ImageView icon;
    public final TextView hintLabel;
    public final EditText inputField;
    public final TextView inputLabel;
    public final ImageView flagIcon;
    public final TextView countryLabel;
    public final Toolbar toolbar;
    public final EditText searchField;
    public final TextView actionLabel;
    /**
     * Stays null until a subclass's setViewModel stores a model.
     */
    protected EditProfileViewModel viewModel;

    /**
     * The thirteen view arguments are stored as given, with no null check. localFieldCount is
     * forwarded to ViewDataBinding to size its observable slots.
     */
    protected ToolbarFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 ImageButton backButton, EditText titleField, TextView titleLabel, TextView subtitleLabel,
                                 ImageView icon, TextView hintLabel, EditText inputField, TextView inputLabel,
                                 ImageView flagIcon, TextView countryLabel, Toolbar toolbar, EditText searchField,
                                 TextView actionLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.titleField = titleField;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.icon = icon;
        this.hintLabel = hintLabel;
        this.inputField = inputField;
        this.inputLabel = inputLabel;
        this.flagIcon = flagIcon;
        this.countryLabel = countryLabel;
        this.toolbar = toolbar;
        this.searchField = searchField;
        this.actionLabel = actionLabel;
    }

    public abstract void setViewModel(EditProfileViewModel vm);
}
