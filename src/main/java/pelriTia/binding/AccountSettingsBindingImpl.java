/*
 * Builds an AccountSettingsBinding from an inflated view tree. The public constructor runs
 * mapBindings over 13 slots, using the static id table to place each view, and the private
 * constructor casts those slots into the base fields. Dirty flags record that a rebind is pending,
 * but executeBindings only clears them, so no model data reaches any view. setVariable routes the
 * viewModel variable to setViewModel.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;
import pelriTia.viewmodels.SettingsViewModel;

public class AccountSettingsBindingImpl extends AccountSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; the ids take slots 1 to 12, leaving slot 0
     * for the root view.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.accounts, 2);
        sViewsWithIds.put(R.id.location_container, 3);
        sViewsWithIds.put(R.id.location_share_image, 4);
        sViewsWithIds.put(R.id.location_share, 5);
        sViewsWithIds.put(R.id.location, 6);
        sViewsWithIds.put(R.id.premium, 7);
        sViewsWithIds.put(R.id.support, 8);
        sViewsWithIds.put(R.id.privacy_police, 9);
        sViewsWithIds.put(R.id.terms_of_use, 10);
        sViewsWithIds.put(R.id.log_out, 11);
        sViewsWithIds.put(R.id.support_title, 12);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = -1;

    public AccountSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AccountSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observables are ever registered, so onFieldChange has
        // nothing to react to. Slot 0, the root, becomes accountsContainer. Each cast must match
        // the view type in its slot or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (Toolbar) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (SwitchCompat) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[5]
                , (ImageView) bindings[4]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[8]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
        );
        this.accountsContainer.setTag(null);
        // The root's tag is cleared first; setRootTag then stores this binding on the root view so
        // it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(SettingsViewModel Variable) {
        this.viewModel = Variable;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the same lock as invalidateAll means a flag set during a
        // pass survives to the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }
}
