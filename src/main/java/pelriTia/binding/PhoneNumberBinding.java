/*
 * Declares the views of a phone-number entry layout built on a SignUpViewModel: a toolbar, a
 * continue button, dividers, country and contacts containers, a flag image and label, a plain
 * EditText, and a TextInputEditText inside a TextInputLayout. A subclass finds these views and
 * passes them to the protected constructor. The fields are public final, so callers use the views
 * directly.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.SignUpViewModel;

public abstract class PhoneNumberBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final Button continueButton;
    public final View divider;
    public final ConstraintLayout countriesContainer;
    public final ConstraintLayout contactsContainer;
    public final View flagDivider;
    public final TextView flagLabel;
    public final ImageView flagIcon;
    public final EditText phoneInput;
    public final TextInputEditText phoneInputField;
    public final TextInputLayout phoneInputLayout;
    public final TextView titleLabel;
    public final TextView messageLabel;
    /**
     * Read by the subclass's text watcher and click handler each time they fire, so replacing it
     * redirects later edits and taps to the new model.
     */
    protected SignUpViewModel viewModel;

    /**
     * Stores each of the thirteen view arguments as given. localFieldCount tells ViewDataBinding
     * how many observable slots to reserve.
     */
    protected PhoneNumberBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 Toolbar toolbar, Button continueButton, View divider, ConstraintLayout countriesContainer,
                                 ConstraintLayout contactsContainer, View flagDivider, TextView flagLabel, ImageView flagIcon,
                                 EditText phoneInput, TextInputEditText phoneInputField, TextInputLayout phoneInputLayout,
                                 TextView titleLabel, TextView messageLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.continueButton = continueButton;
        this.divider = divider;
        this.countriesContainer = countriesContainer;
        this.contactsContainer = contactsContainer;
        this.flagDivider = flagDivider;
        this.flagLabel = flagLabel;
        this.flagIcon = flagIcon;
        this.phoneInput = phoneInput;
        this.phoneInputField = phoneInputField;
        this.phoneInputLayout = phoneInputLayout;
        this.titleLabel = titleLabel;
        this.messageLabel = messageLabel;
    }

    /**
     * PhoneNumberBindingImpl also marks a dirty bit and schedules a rebind when the model is set.
     */
    public abstract void setViewModel(SignUpViewModel vm);
}
