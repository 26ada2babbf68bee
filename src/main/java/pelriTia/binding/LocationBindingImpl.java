/*
 * Builds a LocationBinding from an inflated tree. The public constructor maps 14 slots, with the
 * id table placing thirteen views and slot 0 holding the root, and the private constructor casts
 * them into the base fields. No observables are registered and executeBindings only clears the
 * dirty flag. The PaymentViewModel passed through setVariable or setViewModel is therefore stored
 * but never written to a view.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;
import pelriTia.viewmodels.PaymentViewModel;

public class LocationBindingImpl extends LocationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: thirteen ids take slots 1 to 13, so mapBindings needs 14 slots, with slot
     * 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map, 1);
        sViewsWithIds.put(R.id.title_container, 2);
        sViewsWithIds.put(R.id.my_circles_close, 3);
        sViewsWithIds.put(R.id.location_container, 4);
        sViewsWithIds.put(R.id.location, 5);
        sViewsWithIds.put(R.id.get_location_title, 6);
        sViewsWithIds.put(R.id.premium, 7);
        sViewsWithIds.put(R.id.check_container, 8);
        sViewsWithIds.put(R.id.geofanced, 9);
        sViewsWithIds.put(R.id.check_ins, 10);
        sViewsWithIds.put(R.id.notification, 11);
        sViewsWithIds.put(R.id.trial, 12);
        sViewsWithIds.put(R.id.subscribe, 13);
    }

    /**
     * All bits start set, so the binding reads as pending until invalidateAll stores 2 and a pass
     * clears it.
     */
    private long mDirtyFlags = -1;

    public LocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private LocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes locationContainer. Every other slot is cast to its field's
        // declared type, and a mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[8]
                , (TextView) bindings[10]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (Button) bindings[13]
                , (ConstraintLayout) bindings[2]
                , (Button) bindings[12]
        );
        // Clearing the root's own tag lets setRootTag store this binding on it instead.
        this.locationContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // requestRebind asks ViewDataBinding to schedule a pass of executeBindings; it does not
        // run the pass here.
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
    public void setViewModel(PaymentViewModel Variable) {
        this.viewModel = Variable;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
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
        // Any id other than BR.viewModel returns false, telling the caller the variable does not
        // belong to this layout. A non-PaymentViewModel value throws ClassCastException.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((PaymentViewModel) variable);
            return true;
        }
        return false;
    }
}
