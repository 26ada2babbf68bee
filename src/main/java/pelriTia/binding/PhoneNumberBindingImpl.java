/*
 * Connects a SignUpViewModel to a phone-entry layout in both directions. Five observables of the
 * model (countryLabel, error, codeSent, phone, phoneError) are registered in local slots 0 to 4,
 * and a change in slot n sets dirty bit 1 << n. setViewModel sets 0x20 and invalidateAll sets
 * 0x40, and executeBindings rewrites only the views whose mask includes a set bit. Typing in
 * phoneInputField flows back into the model's phone through phoneTextWatcher, and a tap on
 * continueButton reaches onItemClick, which calls submit.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;
import pelriTia.ui.ClickListener;
import pelriTia.viewmodels.SignUpViewModel;

public class PhoneNumberBindingImpl extends PhoneNumberBinding
        implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 go to the views whose tags the constructor clears, and slot 0 to the root; this
     * table places the rest.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.sign_up_title, 8);
        sViewsWithIds.put(R.id.sign_up_message, 9);
        sViewsWithIds.put(R.id.countries_numbers, 10);
        sViewsWithIds.put(R.id.contacts, 11);
        sViewsWithIds.put(R.id.flag, 12);
        sViewsWithIds.put(R.id.choose_number, 13);
    }

    private final ConstraintLayout rootContainer;
    private final android.view.View.OnClickListener clickListener;
    /**
     * The inverse binding for phoneInputField. On each text change it copies the field's text into
     * viewModel.getPhone(), and does nothing when the model or its phone field is null. Setting
     * phone fires onPhoneChanged, and the next pass writes the same text back.
     * TextViewBindingAdapter.setText skips text equal to what is shown, which ends that round
     * trip.
     */
    private InverseBindingListener phoneTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneStr = TextViewBindingAdapter.getTextString(phoneInputField);
            SignUpViewModel vm = viewModel;
            boolean vmJavaLangObjectNull = false;
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                ObservableField<java.lang.String> vmPhone = vm.getPhone();

                boolean vmPhoneJavaLangObjectNull = false;
                vmPhoneJavaLangObjectNull = (vmPhone) != (null);
                if (vmPhoneJavaLangObjectNull) {
                    vmPhone.set((phoneStr));
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x10 track the five observables, 0x20 the model and 0x40 a full rebind. -1 marks
     * everything pending until invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1;

    private PhoneNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots are reserved, matching the updateRegistration indexes 0 to 4 used
        // in executeBindings.
        super(bindingComponent, root, 5
                , (Toolbar) bindings[7]
                , (Button) bindings[6]
                , (View) bindings[13]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[10]
                , (View) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[12]
                , (EditText) bindings[1]
                , (TextInputEditText) bindings[5]
                , (TextInputLayout) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
        );
        // These tags are cleared before setRootTag so that only the root carries a binding tag.
        this.continueButton.setTag(null);
        this.flagDivider.setTag(null);
        this.flagLabel.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.phoneInput.setTag(null);
        this.phoneInputField.setTag(null);
        this.phoneInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        // Runs after clickListener is assigned, because the pass it requests has 0x40 set and
        // attaches that listener.
        invalidateAll();
    }

    public PhoneNumberBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask executeBindings tests, so a full pass re-reads all five
            // observables and re-attaches the listener and the watcher.
            mDirtyFlags = 64;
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

    /**
     * The 0x20 bit is in every observable mask, so the next pass re-reads and re-registers all
     * five observables from the new model. The 0x40 listener block does not run again.
     * notifyPropertyChanged lets observers of this binding see the swap.
     */
    @Override
    public void setViewModel(SignUpViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.pelriTia.BR.viewModel);
        super.requestRebind();
    }

    /**
     * A true return, given only for a known slot whose whole observable changed, makes
     * ViewDataBinding request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n marks bit 1 << n, the bit executeBindings uses for whatever it registered in slot
        // n. For example, slot 0 sets 0x1, which gates the countryLabel read.
        switch (localFieldId) {
            case 0:
                return onCountryLabelChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onErrorChanged((ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onCodeSentChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 3:
                return onPhoneChanged((ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onPhoneErrorChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observable changed
    private boolean onCountryLabelChanged(ObservableField<java.lang.String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Sets 0x2, which drives the block that sets the TextInputLayout error.
     */
    private boolean onErrorChanged(ObservableField<java.lang.String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Sets 0x4, which makes the pass recompute the divider color and the flagLabel visibility.
     */
    private boolean onCodeSentChanged(ObservableField<java.lang.Boolean> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Sets 0x8 so phoneInputField is rewritten from phone; this also fires after phoneTextWatcher
     * stores typed text.
     */
    private boolean onPhoneChanged(ObservableField<java.lang.String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Sets 0x10, whose block writes phoneError into flagLabel.
     */
    private boolean onPhoneErrorChanged(ObservableField<java.lang.String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset under the lock before any view work. A change arriving
        // mid-pass therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int countryCodeViewFlagDividerViewFlagLabelViewFlagLabelAndroidDatabindingUnboxviewModelIsSuccessInt0ViewFlagLabelVISIBLEViewFlagLabelGONE = 0;
        java.lang.String viewModelPhoneGetValue = null;
        int countryCodeViewFlagDividerViewFlagDividerAndroidColorRedViewFlagDividerAndroidColorSilver = 0;
        java.lang.String viewModelPhoneErrorGetValue = null;
        ObservableField<java.lang.String> viewModelPhoneError = null;
        java.lang.String viewModelErrorGetValue = null;
        java.lang.Boolean viewModelIsSuccessGetValue = null;
        ObservableField<java.lang.Boolean> viewModelIsSuccess = null;
        ObservableField<java.lang.String> viewModelPhone = null;
        ObservableField<java.lang.String> viewModelError = null;
        boolean isSuccess = false;
        ObservableField<java.lang.String> viewModelCountryLabel = null;
        java.lang.String countryCodeGetValue = null;

        // The local copy keeps every read in this pass on one model. A null model leaves every
        // observable null, which drops the registrations and writes null values to the views.
        SignUpViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: countryLabel fires, so the flags are 0x1. 0x1 & 0x61 is nonzero and this
            // block runs, while 0x1 & 0x62, 0x64, 0x68 and 0x70 are all zero, so those reads are
            // skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countryLabel
                        viewModelCountryLabel = viewModel.getCountryLabel();
                    }
                    // Registers this observable in slot 0 and replaces any earlier one. Passing
                    // null drops the registration, so a previous model's field stops triggering
                    // passes.
                    updateRegistration(0, viewModelCountryLabel);


                if (viewModelCountryLabel != null) {
                    // read viewModel.countryLabel.get()
                    countryCodeGetValue = viewModelCountryLabel.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.error
                        viewModelError = viewModel.getError();
                    }
                    updateRegistration(1, viewModelError);


                if (viewModelError != null) {
                    // read viewModel.error.get()
                    viewModelErrorGetValue = viewModelError.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.codeSent
                        viewModelIsSuccess = viewModel.getCodeSent();
                    }
                    updateRegistration(2, viewModelIsSuccess);


                if (viewModelIsSuccess != null) {
                    // read viewModel.codeSent.get()
                    viewModelIsSuccessGetValue = viewModelIsSuccess.get();
                }


                // safeUnbox turns a null Boolean into false, so a missing codeSent value gives a
                // silver divider and a GONE flagLabel.
                isSuccess = ViewDataBinding.safeUnbox(viewModelIsSuccessGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(isSuccess) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read viewModel.codeSent ? R.color.red : R.color.silver
                countryCodeViewFlagDividerViewFlagDividerAndroidColorRedViewFlagDividerAndroidColorSilver = ((isSuccess) ? (getColorFromResource(flagDivider,
                 R.color.red)) : (getColorFromResource(flagDivider, R.color.silver)));
                // read viewModel.codeSent ? View.VISIBLE : View.GONE
                countryCodeViewFlagDividerViewFlagLabelViewFlagLabelAndroidDatabindingUnboxviewModelIsSuccessInt0ViewFlagLabelVISIBLEViewFlagLabelGONE 
                     = ((isSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    updateRegistration(3, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.phone.get()
                    viewModelPhoneGetValue = viewModelPhone.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneError
                        viewModelPhoneError = viewModel.getPhoneError();
                    }
                    updateRegistration(4, viewModelPhoneError);


                if (viewModelPhoneError != null) {
                    // read viewModel.phoneError.get()
                    viewModelPhoneErrorGetValue = viewModelPhoneError.get();
                }
            }
        }
        // Attached only on a full rebind. Both handlers read viewModel when they fire, so they
        // keep working after setViewModel without being attached again.
        if ((dirtyFlags & 0x40L) != 0) {

            this.continueButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInputField, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneTextWatcher);
        }
        // Example: codeSent set to true sets 0x4, and this block paints the divider red and makes
        // flagLabel VISIBLE.
        if ((dirtyFlags & 0x64L) != 0) {

            ViewBindingAdapter.setBackground(this.flagDivider, Converters.convertColorToDrawable(countryCodeViewFlagDividerViewFlagDividerAndroidColorRedViewFlagDividerAndroidColorSilver));
            this.flagLabel.setVisibility(countryCodeViewFlagDividerViewFlagLabelViewFlagLabelAndroidDatabindingUnboxviewModelIsSuccessInt0ViewFlagLabelVISIBLEViewFlagLabelGONE);
        }
        // flagLabel takes its text from phoneError but its visibility from codeSent.
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.flagLabel, viewModelPhoneErrorGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // phoneInput shows the countryLabel value.
            TextViewBindingAdapter.setText(this.phoneInput, countryCodeGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.phoneInputField, viewModelPhoneGetValue);
        }
        // A null error clears the TextInputLayout's error display.
        if ((dirtyFlags & 0x62L) != 0) {

            this.phoneInputLayout.setError(viewModelErrorGetValue);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int flag, android.view.View viewModelView) {
        // The flag is not read, since there is only one listener. A tap with no model set does
        // nothing; otherwise submit runs on the current model.
        boolean viewModelJavaLangObjectNull = false;
        pelriTia.viewmodels.SignUpViewModel viewModel_1 = null;

        viewModel_1 = viewModel;

        viewModelJavaLangObjectNull = (viewModel_1) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel_1.submit();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routed through setViewModel so that the 0x20 bit and the rebind apply; any other id
        // returns false.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((SignUpViewModel) variable);
            return true;
        }
        return false;
    }
}
