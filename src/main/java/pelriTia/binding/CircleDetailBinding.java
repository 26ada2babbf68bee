/*
 * Declares the view references and the ContactsViewModel variable for a layout holding two text
 * inputs, a list, a button, images and constraint containers. The constructor only stores the
 * views it is handed. The subclass finds them in the inflated layout and decides which slot feeds
 * which field. setViewModel is abstract so that subclass can mark its bindings dirty when the
 * model is replaced.
 */
package pelriTia.binding;

import android.view.View;

import pelriTia.viewmodels.ContactsViewModel;

public abstract class CircleDetailBinding extends android.databinding.ViewDataBinding {

    /**
     * Read by the subclass's binding pass and by its click and text callbacks. It may be null, and
     * each of those readers checks for null before calling into it.
     */
    protected ContactsViewModel viewModel;

    // views
    public final android.widget.Button addButton;
    public final android.widget.ImageView closeButton;
    public final android.widget.ImageView headerImage;
    public final android.support.v7.widget.RecyclerView contactsList;
    public final android.view.View dividerView;
    public final android.support.constraint.ConstraintLayout containerLayout;
    public final android.support.constraint.ConstraintLayout headerLayout;
    public final android.support.constraint.ConstraintLayout numberLayout;
    public final android.widget.EditText nameInput;
    public final android.widget.EditText numberInput;
    public final android.widget.TextView titleText;


    /**
     * localFieldCount is the number of observable fields the subclass tracks, and it goes straight
     * to ViewDataBinding. The views arrive already cast, in this parameter order, and are final so
     * they cannot be replaced after construction.
     */
    protected CircleDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button addButton
        , android.widget.ImageView closeButton
        , android.widget.ImageView headerImage
        , android.support.v7.widget.RecyclerView contactsList
        , android.view.View dividerView
        , android.support.constraint.ConstraintLayout containerLayout
        , android.support.constraint.ConstraintLayout headerLayout
        , android.support.constraint.ConstraintLayout numberLayout
        , android.widget.EditText nameInput
        , android.widget.EditText numberInput
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.addButton = addButton;
        this.closeButton = closeButton;
        this.headerImage = headerImage;
        this.contactsList = contactsList;
        this.dividerView = dividerView;
        this.containerLayout = containerLayout;
        this.headerLayout = headerLayout;
        this.numberLayout = numberLayout;
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.titleText = titleText;
    }
    //variables
    public abstract void setViewModel(ContactsViewModel viewModel);
}
