package pelriTia.binding;

import android.view.View;

/**
 * Country list item with a name, a number and a divider. No variables are declared, so the
 * subclass never writes these views.
 */
public abstract class CountryItemBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.view.View divider;
    public final android.widget.TextView nameText;
    public final android.widget.TextView numberText;


    protected CountryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View divider
        , android.widget.TextView nameText
        , android.widget.TextView numberText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.nameText = nameText;
        this.numberText = numberText;
    }
}
