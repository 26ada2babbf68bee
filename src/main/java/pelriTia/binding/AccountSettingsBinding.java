/*
 * Holds typed references to the views of an account settings layout, plus the SettingsViewModel
 * meant for it, as a ViewDataBinding base. A subclass finds the views and hands them to the
 * protected constructor. Callers then reach each view through the public final fields and pass the
 * model in with setViewModel. The base keeps no other state.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelriTia.viewmodels.SettingsViewModel;

public abstract class AccountSettingsBinding extends ViewDataBinding {

    public final TextView backLabel;
    public final Toolbar toolbar;
    public final ConstraintLayout accountsContainer;
    public final SwitchCompat premiumSwitch;
    public final ConstraintLayout locationContainer;
    public final TextView locationLabel;
    public final ImageView locationShareIcon;
    public final TextView logOutLabel;
    public final TextView premiumLabel;
    public final TextView privacyLabel;
    public final ConstraintLayout supportContainer;
    public final TextView supportTitle;
    public final TextView termsLabel;
    /**
     * Protected so that a subclass's setViewModel can store the model here; it stays null until
     * setViewModel is called.
     */
    protected SettingsViewModel viewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
     * binding can register. Each view argument is stored exactly as passed, with no null check, so
     * a missing view surfaces only when a caller uses that field.
     */
    protected AccountSettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     TextView backLabel, Toolbar toolbar, ConstraintLayout accountsContainer,
                                     SwitchCompat premiumSwitch, ConstraintLayout locationContainer, TextView locationLabel,
                                     ImageView locationShareIcon, TextView logOutLabel, TextView premiumLabel, TextView privacyLabel,
                                     ConstraintLayout supportContainer, TextView supportTitle, TextView termsLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backLabel = backLabel;
        this.toolbar = toolbar;
        this.accountsContainer = accountsContainer;
        this.premiumSwitch = premiumSwitch;
        this.locationContainer = locationContainer;
        this.locationLabel = locationLabel;
        this.locationShareIcon = locationShareIcon;
        this.logOutLabel = logOutLabel;
        this.premiumLabel = premiumLabel;
        this.privacyLabel = privacyLabel;
        this.supportContainer = supportContainer;
        this.supportTitle = supportTitle;
        this.termsLabel = termsLabel;
    }

    /**
     * The implementation decides what a new model triggers; in AccountSettingsBindingImpl it is
     * only stored.
     */
    public abstract void setViewModel(SettingsViewModel vm);
}
