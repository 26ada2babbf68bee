/*
 * Shows the name of the view model's selected circle in the toolbar title and keeps it current.
 * setViewModel and a change to the observed selectedCircle field set dirty bits. executeBindings
 * then re-reads viewModel.getSelectedCircle().get().getName() whenever any bit is set, because
 * every bit feeds the title.
 */
package pelriTia.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

import pelriTia.models.Circle;
import pelriTia.viewmodels.FindFriendsViewModel;

public class CircleListBindingImpl extends CircleListBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Id-to-slot map for views without expressions. Slot 1, the title, is left out because
        // mapBindings finds it by its binding tag, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.down, 3);
        sViewsWithIds.put(R.id.menu, 4);
        sViewsWithIds.put(R.id.all, 5);
        sViewsWithIds.put(R.id.friends, 6);
        sViewsWithIds.put(R.id.add, 7);
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 means the selectedCircle field changed, 0x2 means the view model was replaced and
     * 0x4 means a full rebind. The initial -1 keeps hasPendingBindings true until invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public CircleListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CircleListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the selectedCircle registration in slot 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageButton) bindings[7]
                , (android.widget.ToggleButton) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.support.constraint.ConstraintLayout) bindings[2]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the binding tag that mapBindings used to find the title.
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x4 lies inside the only mask, 0x7, so it reruns the whole title binding.
                    mDirtyFlags = 0x4l;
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
    public void setViewModel(FindFriendsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Every bit is in mask 0x7, so a new view model makes the next pass re-read and
            // re-register selectedCircle.
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(com.pelriTia.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCircle((android.databinding.ObservableField<Circle>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCircle(android.databinding.ObservableField<Circle> FindFriendsViewModelSelectedCircle, int fieldId) {
        // fieldId 0 comes from the field's set(). Only the ObservableField is registered, so the
        // title follows set() calls on it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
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
        android.databinding.ObservableField<Circle> FindFriendsViewModelSelectedCircle = null;
        java.lang.String circleName = null;
        pelriTia.viewmodels.FindFriendsViewModel viewModel = this.viewModel;
        pelriTia.models.Circle circle = null;

        if ((dirtyFlags & 0x7l) != 0) {


            if ((dirtyFlags & 0x7l) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedCircle
                        FindFriendsViewModelSelectedCircle = viewModel.getSelectedCircle();
                    }
                    // Registering null, when there is no model or no field, removes the earlier
                    // listener.
                    updateRegistration(0, FindFriendsViewModelSelectedCircle);


                    if (FindFriendsViewModelSelectedCircle != null) {
                        // read viewModel.selectedCircle.get()
                        circle = FindFriendsViewModelSelectedCircle.get();
                    }


                    // Any null along the chain leaves circleName null, and setText with null
                    // empties the title.
                    if (circle != null) {
                        // read viewModel.selectedCircle.get().getName()
                        circleName = circle.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x7l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, circleName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((FindFriendsViewModel) variable);
            return true;
        }
        return false;
    }
}
