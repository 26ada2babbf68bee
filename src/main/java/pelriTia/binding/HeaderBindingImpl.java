/*
 * Wires the layout's root and its one id'd button into HeaderBinding. There are no variables or
 * observed fields, so the binding pass has nothing to write and setVariable rejects every id.
 */
package pelriTia.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

public class HeaderBindingImpl extends HeaderBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the button is looked up by id, in slot 1. Slot 0 is the root, found by its binding
        // tag.
        sViewsWithIds.put(R.id.my_circles_title, 1);
    }

    private long mDirtyFlags = -1L;

    public HeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.Button) bindings[1]
        );
        // The root is also exposed as a public field, so its tag is cleared through that field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x1 is the only bit. executeBindings clears it without touching any view.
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
        return false;
    }
}
