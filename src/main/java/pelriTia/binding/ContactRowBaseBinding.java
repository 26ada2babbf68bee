/*
 * Holds the views of a contact row as public final fields that a subclass constructor fills once:
 * a checkbox, a root layout, a container name text and a number text. localFieldCount passes
 * through to ViewDataBinding as the count of observable slots.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class ContactRowBaseBinding extends ViewDataBinding {

    public final CheckBox checkbox;
    public final ConstraintLayout rootLayout;
    public final TextView containerNameText;
    public final TextView numberText;

    protected ContactRowBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CheckBox checkbox, ConstraintLayout rootLayout, TextView containerNameText, TextView numberText) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.rootLayout = rootLayout;
        this.containerNameText = containerNameText;
        this.numberText = numberText;
    }
}
