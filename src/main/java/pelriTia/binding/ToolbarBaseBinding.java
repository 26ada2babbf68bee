/*
 * Holds the views shared by toolbar screens as public final fields that a subclass constructor
 * fills once: a back button, a complete button, account and message texts, and the toolbar.
 * AccountBinding passes them from its mapped slots 1 to 5 and observes nothing, so it gives
 * localFieldCount 0.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class ToolbarBaseBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final Button completeButton;
    public final TextView accountText;
    public final TextView messageText;
    public final Toolbar toolbar;

    protected ToolbarBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton backButton, Button completeButton, TextView accountText, TextView messageText, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.completeButton = completeButton;
        this.accountText = accountText;
        this.messageText = messageText;
        this.toolbar = toolbar;
    }
}
