/*
 * Exposes a ContentLoadingProgressBar as a public field so callers can show or hide it directly;
 * the layout declares no variables.
 */
package pelriTia.binding;

import android.view.View;

public abstract class ProgressBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.support.v4.widget.ContentLoadingProgressBar progressBar;


    protected ProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v4.widget.ContentLoadingProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
