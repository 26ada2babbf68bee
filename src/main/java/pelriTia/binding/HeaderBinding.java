/*
 * Holds the root ConstraintLayout and an action button as public views for a layout with no
 * variables. The subclass supplies both from its lookup.
 */
package pelriTia.binding;

import android.view.View;

public abstract class HeaderBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.Button actionButton;


    protected HeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.constraint.ConstraintLayout rootLayout
        , android.widget.Button actionButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }
}
