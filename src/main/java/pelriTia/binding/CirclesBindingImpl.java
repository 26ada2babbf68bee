/*
 * Builds a CirclesBinding from an inflated tree. mapBindings fills 8 slots from the id table and
 * the root, and the private constructor casts them into the base fields plus a private
 * LinearLayout root. With no observables registered, the dirty flag only marks a requested rebind,
 * and executeBindings clears it without writing to any view.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelriTia.R;
import pelriTia.viewmodels.MyCircleViewModel;

public class CirclesBindingImpl extends CirclesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings: seven ids take slots 1 to 7, and slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cicrle_container, 1);
        sViewsWithIds.put(R.id.my_circles_title, 2);
        sViewsWithIds.put(R.id.my_circles_close, 3);
        sViewsWithIds.put(R.id.my_circles, 4);
        sViewsWithIds.put(R.id.join_cicrle_container, 5);
        sViewsWithIds.put(R.id.join, 6);
        sViewsWithIds.put(R.id.my_circles_title_information, 7);
    }

    /**
     * The layout root from slot 0, kept privately because no base field takes that slot.
     */
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public CirclesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CirclesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type its field declares; a view of another type in that slot
        // throws ClassCastException at construction.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (Button) bindings[6]
                , (ConstraintLayout) bindings[5]
                , (RecyclerView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[7]
        );
        // The root must be a LinearLayout. Its tag is cleared so that setRootTag can then tie this
        // binding to it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only bit this binding sets. Any nonzero value keeps hasPendingBindings true
            // until executeBindings resets it to 0.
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
    public void setViewModel(MyCircleViewModel Variable) {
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
        // Only BR.viewModel is accepted. A value that is not a MyCircleViewModel throws
        // ClassCastException, and any other id returns false.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((MyCircleViewModel) variable);
            return true;
        }
        return false;
    }
}
