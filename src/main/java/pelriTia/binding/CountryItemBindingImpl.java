/*
 * Attaches the item views found in the inflated layout to CountryItemBinding and keeps the root.
 * With no variables or expressions, executeBindings only clears the dirty flag and setVariable
 * rejects every id.
 */
package pelriTia.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

public class CountryItemBindingImpl extends CountryItemBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // name, number and divider are found by id in slots 1 to 3. Slot 0 is the root, located by
        // its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name, 1);
        sViewsWithIds.put(R.id.number, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    /**
     * The initial -1 marks the binding as pending before construction ends. invalidateAll then
     * narrows it to 0x1, which the empty executeBindings clears.
     */
    private long mDirtyFlags = -1L;

    public CountryItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CountryItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in CountryItemBinding parameter order: divider, name, number, which is
        // 3, 1, 2.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has found it, and setRootTag then stores
        // this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    mDirtyFlags = 0x1l;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered (zero observed fields), so no field change can request a rebind.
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
        return false;
    }
}
