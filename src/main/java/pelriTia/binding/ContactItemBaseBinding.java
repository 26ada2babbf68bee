/*
 * Holds the views of a contact list item as public final fields that a subclass constructor fills
 * once: a checkbox, root and container layouts, name, number and section texts, and a thumbnail.
 * localFieldCount goes straight to ViewDataBinding as the number of observable slots the subclass
 * can register.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ContactItemBaseBinding extends ViewDataBinding {

    public final CheckBox checkbox;
    /**
     * ContactItemBinding passes mapBindings slot 0 here and clears its tag after construction.
     */
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout containerLayout;
    public final TextView nameText;
    public final TextView numberText;
    public final TextView sectionText;
    public final ImageView thumbnailImage;

    protected ContactItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CheckBox checkbox, ConstraintLayout rootLayout, ConstraintLayout containerLayout, TextView nameText, TextView numberText, TextView sectionText, ImageView thumbnailImage) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.nameText = nameText;
        this.numberText = numberText;
        this.sectionText = sectionText;
        this.thumbnailImage = thumbnailImage;
    }
}
