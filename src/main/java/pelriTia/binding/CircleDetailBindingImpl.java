/*
 * Binds a ContactsViewModel to the layout. The loading flag switches four views between VISIBLE
 * and GONE and restyles the number input, while countryCode and phoneNumber are pushed into the
 * two EditTexts and typed text is written back through inverse listeners. Each change becomes a
 * bit in mDirtyFlags, set by setViewModel, by invalidateAll or by onFieldChange when a registered
 * ObservableField fires. requestRebind later runs executeBindings, which snapshots and clears the
 * bits and refreshes only the views whose mask matches. The header image gets a ClickListener
 * built around this object, and onItemClick, the callback this class implements, asks the view
 * model to clear its input.
 */
package pelriTia.binding;

import android.databinding.InverseBindingListener;
import android.util.SparseIntArray;
import android.view.View;

import com.pelriTia.R;

import pelriTia.viewmodels.ContactsViewModel;

public class CircleDetailBindingImpl extends CircleDetailBinding implements pelriTia.ui.ClickListener.ClickCallback {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots for views that carry no expression. Slots 0 to 5 (the root, both
        // inputs, the header image, the divider and the add button) are absent because mapBindings
        // finds those views by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.close, 9);
        sViewsWithIds.put(R.id.container_number, 10);
        sViewsWithIds.put(R.id.contacts, 11);
    }

    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Built once in the constructor with callback id 1, and attached to headerImage only on a full
     * rebind (bit 0x10).
     */
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bit layout: 0x1 is the countryCode field, 0x2 the phoneNumber field, 0x4 the loading field,
     * 0x8 a replaced view model and 0x10 a full rebind. Starting at -1 makes hasPendingBindings
     * true before the constructor reaches invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CircleDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 slots: the tagged views in 0 to 5 plus the six ids from sViewsWithIds in 6 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CircleDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed fields and matches registration slots 0, 1 and 2 in
        // executeBindings. Each index here must hold a view of the cast type, or the cast throws
        // ClassCastException.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[11]
                , (android.view.View) bindings[4]
                , (android.support.constraint.ConstraintLayout) bindings[6]
                , (android.support.constraint.ConstraintLayout) bindings[10]
                , (android.support.constraint.ConstraintLayout) bindings[7]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[8]
        );
        // mapBindings found these views through their binding tags, so the tags are reset to null
        // once that lookup is done.
        this.addButton.setTag(null);
        this.headerImage.setTag(null);
        this.dividerView.setTag(null);
        this.nameInput.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.numberInput.setTag(null);
        // Stores this binding on the root view so it can be recovered from that view later.
        setRootTag(root);
        // listeners
        clickListener = new pelriTia.ui.ClickListener(this, 1);
        // Schedules the first full pass, which also attaches the click listener and the text
        // watchers.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // This assigns rather than ORs, and 0x10 alone is enough because every mask in
                    // executeBindings includes it. For example, 0x10 & 0x19, 0x10 & 0x1a and 0x10
                    // & 0x1c are all nonzero, so every view is refreshed.
                    mDirtyFlags = 0x10l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the leftover -1 from construction, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in the masks 0x19, 0x1a and 0x1c. The next pass therefore re-reads all three
            // fields from the new model and moves the registrations onto them, but it does not
            // reattach the listeners, which needs 0x10.
            mDirtyFlags |= 0x8l;
        }
        // Tells anything observing this binding as an Observable that the viewModel variable
        // changed.
        notifyPropertyChanged(com.pelriTia.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is countryCode, 1 is phoneNumber
        // and 2 is loading. Returning true makes ViewDataBinding schedule a rebind, and an unknown
        // slot returns false and schedules none.
        switch (localFieldId) {
            case 0 :
                return onChangeName((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeNumber((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(android.databinding.ObservableField<String> ContactsViewModelCountryCode, int fieldId) {
        // fieldId 0 is what an ObservableField reports when set() changes it, and other ids are
        // ignored. Slot 0 holds viewModel.getCountryCode(), so bit 0x1 refreshes only nameInput,
        // through mask 0x19.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNumber(android.databinding.ObservableField<String> ContactsViewModelPhoneNumber, int fieldId) {
        // Same rule as the handler above. Bit 0x2 selects only the phoneNumber block, through mask
        // 0x1a.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisible(android.databinding.ObservableField<Boolean> ContactsViewModelLoading, int fieldId) {
        // Bit 0x4 selects only the loading block (mask 0x1c), which sets visibility, gravity and
        // the left drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A field change that arrives while
            // views are being set then adds fresh bits and triggers another pass instead of being
            // wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactsViewModelCountryCode = null;
        android.databinding.ObservableField<String> ContactsViewModelCountryCode = null;
        java.lang.String contactsViewModelPhoneNumber = null;
        android.databinding.ObservableField<String> ContactsViewModelPhoneNumber = null;
        android.databinding.ObservableField<Boolean> ContactsViewModelLoading = null;
        android.graphics.drawable.Drawable viewVisibleNumberAndViewInvisibleProgressNumberInputAndroidDrawableIcInputPhone = null;
        java.lang.Boolean loadingValue = null;
        int numberInputGravity = 0;
        pelriTia.viewmodels.ContactsViewModel viewModel = this.viewModel;
        int viewGONEViewVISIBLE = 0;
        boolean contactsViewModelLoading = false;

        // 0x1f covers bits 0x1 through 0x10. If none of them is set, there is nothing to read.
        if ((dirtyFlags & 0x1fl) != 0) {


            // 0x19 = full rebind (0x10) | new view model (0x8) | countryCode changed (0x1).
            if (((dirtyFlags & 0x19l) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.countryCode
                        ContactsViewModelCountryCode = viewModel.getCountryCode();
                    }
                    // Registering on every pass moves the listener onto the current field. A null
                    // field removes the registration, and the text then falls back to null.
                    updateRegistration(0, ContactsViewModelCountryCode);


                    if (ContactsViewModelCountryCode != null) {
                        // read viewModel.countryCode.get()
                        contactsViewModelCountryCode = ContactsViewModelCountryCode.get();
                    }
            }
            // 0x1a = 0x10 | 0x8 | phoneNumber changed (0x2).
            if (((dirtyFlags & 0x1al) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        ContactsViewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateRegistration(1, ContactsViewModelPhoneNumber);


                    if (ContactsViewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.get()
                        contactsViewModelPhoneNumber = ContactsViewModelPhoneNumber.get();
                    }
            }
            // 0x1c = 0x10 | 0x8 | loading changed (0x4).
            if (((dirtyFlags & 0x1cl) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        ContactsViewModelLoading = viewModel.getLoading();
                    }
                    updateRegistration(2, ContactsViewModelLoading);


                    if (ContactsViewModelLoading != null) {
                        // read viewModel.loading.get()
                        loadingValue = ContactsViewModelLoading.get();
                    }

                // safeUnbox turns a null Boolean (no view model, no field, or an unset value) into
                // false, which takes the not-loading branch.
                contactsViewModelLoading = android.databinding.ViewDataBinding.safeUnbox(loadingValue);
                if((dirtyFlags & 0x1cl) != 0) {
                    if(contactsViewModelLoading) {
                            dirtyFlags |= 0x40l;
                            dirtyFlags |= 0x100l;
                            dirtyFlags |= 0x400l;
                    }
                    else {
                            dirtyFlags |= 0x20l;
                            dirtyFlags |= 0x80l;
                            dirtyFlags |= 0x200l;
                    }
                }


                    // Worked cases: loading true gives VISIBLE, no left drawable and CENTER
                    // gravity. Loading false gives GONE, the ic_input_phone drawable and LEFT
                    // gravity.
                    viewGONEViewVISIBLE = ((contactsViewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    viewVisibleNumberAndViewInvisibleProgressNumberInputAndroidDrawableIcInputPhone = contactsViewModelLoading ? null : getDrawableFromResource(this.numberInput, R.drawable.ic_input_phone);
                    numberInputGravity = contactsViewModelLoading ? (android.view.Gravity.CENTER) : (android.view.Gravity.LEFT);
            }
        }

        // Same mask as the read block, so the locals applied here are always ones computed above.
        if ((dirtyFlags & 0x1cl) != 0) {

            this.addButton.setVisibility(viewGONEViewVISIBLE);
            this.headerImage.setVisibility(viewGONEViewVISIBLE);
            this.dividerView.setVisibility(viewGONEViewVISIBLE);
            this.nameInput.setVisibility(viewGONEViewVISIBLE);
            this.numberInput.setGravity(numberInputGravity);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.numberInput, viewVisibleNumberAndViewInvisibleProgressNumberInputAndroidDrawableIcInputPhone);

        }
        // The listeners don't depend on data, so they are attached only on a full rebind and not
        // when the model or a field changes.
        if ((dirtyFlags & 0x10l) != 0) {

            this.headerImage.setOnClickListener(clickListener);
            // Only the after-change slot is filled, with the inverse listener. setTextWatcher
            // removes the watcher it put on the view earlier, so repeated full rebinds don't stack
            // watchers.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.numberInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, numberInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19l) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged. A
            // value the inverse listener has just stored is therefore not written back over the
            // user's typing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, contactsViewModelCountryCode);
        }
        if ((dirtyFlags & 0x1al) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.numberInput, contactsViewModelPhoneNumber);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int callbackId, android.view.View callbackArg_0) {
        // The field is read once so the null check and the call use the same object. Neither
        // callbackId nor the view is consulted.
        pelriTia.viewmodels.ContactsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clearInput();
        }
    }
    // writes the edited name input back into viewModel.countryCode
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            pelriTia.viewmodels.ContactsViewModel viewModel = CircleDetailBindingImpl.this.viewModel;
            // viewModel.countryCode != null
            boolean viewModelCountryCodeJavaLangObjectNull = false;
            // viewModel.countryCode
            android.databinding.ObservableField<String> viewModelCountryCode = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            java.lang.String nameInputandroidTextAttrChanged = null;



            // The text is read first. If the view model or its countryCode field is null, the edit
            // is dropped and nothing else happens.
            nameInputandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(CircleDetailBindingImpl.this.nameInput);
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelCountryCode = viewModel.getCountryCode();
                viewModelCountryCodeJavaLangObjectNull = (viewModelCountryCode) != (null);
                if (viewModelCountryCodeJavaLangObjectNull) {


                    // set() notifies registration slot 0, which marks bit 0x1 and schedules a pass
                    // that offers the same text back to nameInput.
                    viewModelCountryCode.set(((java.lang.String) (nameInputandroidTextAttrChanged)));
                }
            }
        }
    };
    // writes the edited number input back into viewModel.phoneNumber
    private InverseBindingListener numberInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.phoneNumber
            android.databinding.ObservableField<String> viewModelPhoneNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            java.lang.String numberInputandroidTextAttrChanged = null;
            pelriTia.viewmodels.ContactsViewModel viewModel = CircleDetailBindingImpl.this.viewModel;



            numberInputandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(CircleDetailBindingImpl.this.numberInput);
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhoneNumber = viewModel.getPhoneNumber();
                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {


                    // Mirrors the name listener: it notifies through slot 1 and bit 0x2, and a
                    // null view model or phoneNumber field drops the edit.
                    viewModelPhoneNumber.set(((java.lang.String) (numberInputandroidTextAttrChanged)));
                }
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted. Any other id returns false so the caller knows this
        // layout has no such variable, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((ContactsViewModel) variable);
            return true;
        }
        return false;
    }
}
