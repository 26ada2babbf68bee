/*
 * Builds a PremiumBinding from an inflated tree. mapBindings fills 11 slots from the id table and
 * the root, and the private constructor casts them into the base fields plus a private root
 * reference. With no variables and no observables, the dirty flag only records that a rebind was
 * requested, and executeBindings clears it without touching any view.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;

public class PremiumBindingImpl extends PremiumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids take slots 1 to 10; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.premium, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.check_container, 4);
        sViewsWithIds.put(R.id.share_find, 5);
        sViewsWithIds.put(R.id.share_find_sub_title, 6);
        sViewsWithIds.put(R.id.check_ins, 7);
        sViewsWithIds.put(R.id.check_ins_sub_title, 8);
        sViewsWithIds.put(R.id.notification, 9);
        sViewsWithIds.put(R.id.notification_sub_title, 10);
    }

    /**
     * The root view from slot 0. It is separate from the base rootContainer, which is filled from
     * slot 4.
     */
    private final ConstraintLayout rootContainer2;
    private long mDirtyFlags = -1;

    public PremiumBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PremiumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in its slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (ImageView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (Toolbar) bindings[1]
        );
        this.rootContainer2 = (ConstraintLayout) bindings[0];
        this.rootContainer2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a requested rebind; hasPendingBindings reports true until the next
            // executeBindings resets it.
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

    /**
     * The layout declares no variables, so every id is rejected and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
