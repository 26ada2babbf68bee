/*
 * Holds typed references to a layout's views (containers, labels, icons, and subscribe and cancel
 * buttons) together with a protected PaymentViewModel. A subclass locates the views and passes
 * them to the constructor. The base only stores them in public final fields and declares
 * setViewModel for the model, leaving what a new model does to the implementation.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.PaymentViewModel;

public abstract class LocationBinding extends ViewDataBinding {

    public final ConstraintLayout mapContainer;
    public final TextView premiumLabel;
    public final ConstraintLayout locationContainer;
    public final TextView locationLabel;
    public final TextView getLocationTitle;
    public final ImageView mapIcon;
    public final ConstraintLayout checkContainer;
    public final ConstraintLayout titleContainer;
    public final ImageView locationIcon;
    public final TextView notificationLabel;
    public final TextView trialLabel;
    public final Button subscribeButton;
    public final ConstraintLayout geofanceContainer;
    public final Button cancelButton;
    /**
     * Written by a subclass's setViewModel; it stays null until then.
     */
    protected PaymentViewModel viewModel;

    /**
     * The fourteen view arguments are stored one to one with no checks. localFieldCount sizes the
     * observable slots ViewDataBinding keeps.
     */
    protected LocationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              ConstraintLayout mapContainer, TextView premiumLabel, ConstraintLayout locationContainer,
                              TextView locationLabel, TextView getLocationTitle, ImageView mapIcon, ConstraintLayout checkContainer,
                              ConstraintLayout titleContainer, ImageView locationIcon, TextView notificationLabel, TextView trialLabel,
                              Button subscribeButton, ConstraintLayout geofanceContainer, Button cancelButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mapContainer = mapContainer;
        this.premiumLabel = premiumLabel;
        this.locationContainer = locationContainer;
        this.locationLabel = locationLabel;
        this.getLocationTitle = getLocationTitle;
        this.mapIcon = mapIcon;
        this.checkContainer = checkContainer;
        this.titleContainer = titleContainer;
        this.locationIcon = locationIcon;
        this.notificationLabel = notificationLabel;
        this.trialLabel = trialLabel;
        this.subscribeButton = subscribeButton;
        this.geofanceContainer = geofanceContainer;
        this.cancelButton = cancelButton;
    }

    /**
     * Binding code reaches the model only through the protected viewModel field.
     */
    public abstract void setViewModel(PaymentViewModel vm);
}
