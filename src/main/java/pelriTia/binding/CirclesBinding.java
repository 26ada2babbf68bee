/*
 * Declares typed references to a layout's views (a RecyclerView, a join button and its container,
 * a close image and two labels) plus a protected MyCircleViewModel. A subclass finds the views and
 * passes them to the constructor.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.MyCircleViewModel;

public abstract class CirclesBinding extends ViewDataBinding {

    public final ConstraintLayout circlesContainer;
    public final Button joinButton;
    public final ConstraintLayout joinContainer;
    public final RecyclerView circlesList;
    public final ImageView closeIcon;
    public final TextView titleLabel;
    public final TextView informationLabel;
    protected MyCircleViewModel viewModel;

    /**
     * Stores each view exactly as passed; localFieldCount goes to ViewDataBinding to size its
     * observable slots.
     */
    protected CirclesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                             ConstraintLayout circlesContainer, Button joinButton, ConstraintLayout joinContainer,
                             RecyclerView circlesList, ImageView closeIcon, TextView titleLabel, TextView informationLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.circlesContainer = circlesContainer;
        this.joinButton = joinButton;
        this.joinContainer = joinContainer;
        this.circlesList = circlesList;
        this.closeIcon = closeIcon;
        this.titleLabel = titleLabel;
        this.informationLabel = informationLabel;
    }

    /**
     * CirclesBindingImpl only stores the model; it triggers no rebind.
     */
    public abstract void setViewModel(MyCircleViewModel vm);
}
