/*
 * Builds the contact item binding from a 7-slot mapBindings array and passes the slots to
 * ContactItemBaseBinding. Slot 0 is the root layout, and slots 1 to 6 follow the ids in
 * sViewsWithIds. No variables are bound and nothing is observed, so setVariable and onFieldChange
 * always return false. executeBindings only clears the pending flag that invalidateAll set.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;

public class ContactItemBinding extends ContactItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section, 1);
        sViewsWithIds.put(R.id.container_name, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.number, 4);
        sViewsWithIds.put(R.id.thumbnail, 5);
        sViewsWithIds.put(R.id.checkbox, 6);
    }

    private long mDirtyFlags;

    private ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (container_name) becomes containerLayout and slot 1 (section) becomes
        // sectionText; a view of another type in the layout makes a cast throw ClassCastException
        // here.
        super(bindingComponent, root, 0, (CheckBox) bindings[6], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (ImageView) bindings[5]);
        // Assigned after super returns; invalidateAll below replaces it with 1 before any rebind
        // can read it.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, after the root is tagged, so the first rebind sees a fully built binding.
        invalidateAll();
    }

    public ContactItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and clear under one lock; clearing makes hasPendingBindings return false until
            // invalidateAll runs again.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
