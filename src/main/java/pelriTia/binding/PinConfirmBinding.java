/*
 * Binds the confirmation code layout to a ConfirmationCodeViewModel. The model's errorMessage is
 * shown in inputHintText, and a click on subtitleText calls the model's resendCode through
 * onItemClick, the ClickCallback method. Changes arrive through setViewModel and the observed
 * errorMessage field as bits in mDirtyFlags. executeBindings takes and clears those bits under a
 * lock. Bit 1 is registration slot 0, bit 2 a new view model and bit 4 invalidateAll.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.pelriTia.R;

import pelriTia.ui.ClickListener;
import pelriTia.viewmodels.ConfirmationCodeViewModel;

public class PinConfirmBinding extends PinConfirmBaseBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener confirmClickListener;
    private long mDirtyFlags = -1L;

    public PinConfirmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PinConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 matches the single slot used for errorMessage. Slots 1 and 2 are not
        // in sViewsWithIds: they are the bound views inputHintText and subtitleText, whose tags
        // are cleared below.
        super(bindingComponent, root, 1, (Toolbar)bindings[3], (PinEntryEditText)bindings[6], (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[1], (TextView)bindings[2]);
        inputHintText.setTag(null);
        rootLayout = (ConstraintLayout)bindings[0];
        rootLayout.setTag(null);
        subtitleText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the listener exists when the first pass attaches it;
        // onItemClick does not read the index 1 it carries.
        confirmClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only bit that attaches the click listener, so the pass requested here
            // from the constructor is where subtitleText gets it.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void setViewModel(ConfirmationCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps any pending errorMessage bit; mask 7 in executeBindings then matches and
            // re-reads the new model's field.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(com.pelriTia.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCodeChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onCodeChanged(ObservableField<String> viewModelErrorMessage, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField reports on set; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String viewModelErrorMessage = null;
        ConfirmationCodeViewModel viewModel = this.viewModel;
        // 7 covers all three bits, so any pending change re-reads errorMessage and rewrites
        // inputHintText.
        if ((dirtyFlags & 7L) != 0L) {

            ObservableField<String> viewModelError = null;
            if (viewModel != null) {
                // read viewModel.errorMessage
                viewModelError = viewModel.getErrorMessage();
            }
            // Moves slot 0 to the current model's field and drops the old one; with a null model
            // the slot is emptied and inputHintText gets null text.
            updateRegistration(0, viewModelError);

            if (viewModelError != null) {
                // read viewModel.errorMessage.get
                viewModelErrorMessage = viewModelError.get();
            }
        }


        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(inputHintText, viewModelErrorMessage);
        }
        // The listener object never changes, so it is attached only on invalidateAll, not on every
        // model or field change.
        if ((dirtyFlags & 4L) != 0L) {
            subtitleText.setOnClickListener(confirmClickListener);
        }
    }

    @Override
    public final void onItemClick(int index, View view) {
        ConfirmationCodeViewModel viewModel = this.viewModel;
        // Holds true when a model is set; with no model the click does nothing.
        boolean viewModelNull = viewModel != null;
        if (viewModelNull) {
            viewModel.resendCode();
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.confirmation_title, 4);
        sViewsWithIds.put(R.id.confirmation_message, 5);
        sViewsWithIds.put(R.id.confirmation_input_code, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((ConfirmationCodeViewModel) variable);
            return true;
        }
        return false;
    }
}
