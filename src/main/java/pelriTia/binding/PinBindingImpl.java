/*
 * Connects the layout's five id'd views to PinBinding and accepts a JoinCircleViewModel, but binds
 * no expressions. The view model is only stored, and executeBindings just clears the dirty flag.
 */
package pelriTia.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

import pelriTia.viewmodels.JoinCircleViewModel;

public class PinBindingImpl extends PinBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 5 come from ids. Slot 0 is the root, found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.account, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.message, 4);
        sViewsWithIds.put(R.id.confirmation_input_code, 5);
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PinBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PinBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to backIcon and slot 1 to closeIcon, following PinBinding's parameter order
        // rather than the order of the id table.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.alimuzaffar.lib.pin.PinEntryEditText) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x2 is the full-rebind value. setViewModel sets no bit, so only this call
                    // and construction make the binding pending.
                    mDirtyFlags = 0x2l;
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
    public void setViewModel(JoinCircleViewModel viewModel) {
        // Sets no dirty bit, calls no notifyPropertyChanged and requests no rebind, because no
        // view depends on the view model.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public boolean setVariable(int variableId, Object variable) {
        // Accepting BR.viewModel lets the variable be set through the generic setVariable; any
        // other id returns false.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((JoinCircleViewModel) variable);
            return true;
        }
        return false;
    }
}
