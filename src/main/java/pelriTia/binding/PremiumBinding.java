/*
 * Declares typed references to a layout's views: a toolbar, a container, an image, and several
 * title and subtitle labels. Unlike the other bases here it has no view model field or setter, so
 * it carries only views, which a subclass locates and passes to the constructor.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PremiumBinding extends ViewDataBinding {

    public final ConstraintLayout rootContainer;
    public final TextView premiumLabel;
    public final TextView shareFindLabel;
    public final TextView titleLabel;
    public final TextView checkInsLabel;
    public final ImageView premiumIcon;
    public final TextView shareFindSubtitle;
    public final TextView checkInsSubtitle;
    public final TextView notificationSubtitle;
    public final Toolbar toolbar;

    /**
     * Each of the ten view arguments is stored as passed, with no null check. localFieldCount sets
     * the number of observable slots ViewDataBinding reserves.
     */
    protected PremiumBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                             ConstraintLayout rootContainer, TextView premiumLabel, TextView shareFindLabel,
                             TextView titleLabel, TextView checkInsLabel, ImageView premiumIcon, TextView shareFindSubtitle,
                             TextView checkInsSubtitle, TextView notificationSubtitle, Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootContainer = rootContainer;
        this.premiumLabel = premiumLabel;
        this.shareFindLabel = shareFindLabel;
        this.titleLabel = titleLabel;
        this.checkInsLabel = checkInsLabel;
        this.premiumIcon = premiumIcon;
        this.shareFindSubtitle = shareFindSubtitle;
        this.checkInsSubtitle = checkInsSubtitle;
        this.notificationSubtitle = notificationSubtitle;
        this.toolbar = toolbar;
    }
}
