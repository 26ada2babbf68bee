/*
 * Declares the views of a layout with a back button, a toggle, two icons, a list, a title and a
 * toolbar container, plus a FindFriendsViewModel variable. The subclass supplies the views and
 * implements setViewModel so it can schedule a rebind.
 */
package pelriTia.binding;

import android.view.View;

import pelriTia.viewmodels.FindFriendsViewModel;

public abstract class CircleListBinding extends android.databinding.ViewDataBinding {

    /**
     * Read by the subclass's binding pass and may be null.
     */
    protected FindFriendsViewModel viewModel;

    // views
    public final android.widget.ImageButton backButton;
    public final android.widget.ToggleButton menuToggle;
    public final android.widget.ImageView downIcon;
    public final android.support.v7.widget.RecyclerView friendsList;
    public final android.widget.ImageView addIcon;
    public final android.widget.TextView toolbarTitle;
    public final android.support.constraint.ConstraintLayout toolbar;


    /**
     * Views arrive already cast, in this order, and are final once stored.
     */
    protected CircleListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageButton backButton
        , android.widget.ToggleButton menuToggle
        , android.widget.ImageView downIcon
        , android.support.v7.widget.RecyclerView friendsList
        , android.widget.ImageView addIcon
        , android.widget.TextView toolbarTitle
        , android.support.constraint.ConstraintLayout toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.menuToggle = menuToggle;
        this.downIcon = downIcon;
        this.friendsList = friendsList;
        this.addIcon = addIcon;
        this.toolbarTitle = toolbarTitle;
        this.toolbar = toolbar;
    }
    //variables
    public abstract void setViewModel(FindFriendsViewModel viewModel);
}
