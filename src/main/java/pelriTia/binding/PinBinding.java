/*
 * Declares the views of a layout with two icons, a PinEntryEditText and two text views, plus a
 * JoinCircleViewModel variable whose setter the subclass must supply.
 */
package pelriTia.binding;

import android.view.View;

import pelriTia.viewmodels.JoinCircleViewModel;

public abstract class PinBinding extends android.databinding.ViewDataBinding {

    /**
     * Set through setViewModel or setVariable; the subclass's binding pass does not read it.
     */
    protected JoinCircleViewModel viewModel;

    // views
    public final android.widget.ImageView backIcon;
    public final android.widget.ImageView closeIcon;
    public final com.alimuzaffar.lib.pin.PinEntryEditText pinInput;
    public final android.widget.TextView messageText;
    public final android.widget.TextView titleText;


    protected PinBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView backIcon
        , android.widget.ImageView closeIcon
        , com.alimuzaffar.lib.pin.PinEntryEditText pinInput
        , android.widget.TextView messageText
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.pinInput = pinInput;
        this.messageText = messageText;
        this.titleText = titleText;
    }
    //variables
    public abstract void setViewModel(JoinCircleViewModel viewModel);
}
