/*
 * Exposes the layout's single ImageView as a public field so callers can fill the photo
 * themselves; no variables are declared.
 */
package pelriTia.binding;

import android.view.View;

public abstract class PhotoBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView photo;


    protected PhotoBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView photo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.photo = photo;
    }
}
