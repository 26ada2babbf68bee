/*
 * Binds a row layout with a checkbox and two text views that has no variables or expressions, so
 * after construction there is nothing to refresh. It fills the views of ContactRowBaseBinding from
 * the slots mapBindings returns and clears the root's binding tag. It then runs one empty pass
 * that only resets the dirty flag.
 */
package pelriTia.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

public class ContactCheckBinding extends ContactRowBaseBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are found by id. Slot 0 is the root, found by its tag.
        sViewsWithIds.put(R.id.section, 1);
        sViewsWithIds.put(R.id.number, 2);
        sViewsWithIds.put(R.id.checkbox, 3);
    }

    private long mDirtyFlags = -1L;

    public ContactCheckBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContactCheckBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[3]
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // rootLayout is the inherited field just filled from slot 0.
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
        // There are no variables, so every id is rejected.
        return false;
    }
}
