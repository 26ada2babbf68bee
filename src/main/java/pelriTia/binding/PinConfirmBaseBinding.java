/*
 * Holds the views of the confirmation code screen as public final fields set once by a subclass
 * constructor: a toolbar, a PinEntryEditText and four texts. It also holds the
 * ConfirmationCodeViewModel the subclass binds. PinConfirmBinding implements setViewModel to store
 * the model and schedule a rebind; until then the model stays null.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import pelriTia.viewmodels.ConfirmationCodeViewModel;

public abstract class PinConfirmBaseBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final PinEntryEditText pinEntry;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView inputHintText;
    public final TextView subtitleText;
    protected ConfirmationCodeViewModel viewModel;

    protected PinConfirmBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Toolbar toolbar, PinEntryEditText pinEntry, TextView titleText, TextView messageText, TextView inputHintText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.pinEntry = pinEntry;
        this.titleText = titleText;
        this.messageText = messageText;
        this.inputHintText = inputHintText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(ConfirmationCodeViewModel viewModel);
}
