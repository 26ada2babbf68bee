/*
 * Keeps a profile edit form and an EditProfileViewModel in step. setViewModel and the observed
 * fields only set bits and ask for a rebind; executeBindings does all reading and writing in one
 * pass. The four listeners below run on each text edit, outside that pass. View and field pair up
 * the same way in both directions: titleField with email, titleLabel with emailError, hintLabel
 * with nameError and searchField with displayName. inputField only shows phone and has no watcher
 * to write it back.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelriTia.R;

import pelriTia.viewmodels.EditProfileViewModel;

/**
 * Binds the profile edit form to an EditProfileViewModel in both directions. Five observed String
 * fields flow into the views in executeBindings, and text watchers write edits back. Dirty bits 1,
 * 2, 4, 8 and 16 are registrations 0 to 4 (email, phone, displayName, nameError, emailError). Bit 32
 * means a new view model and bit 64 means invalidateAll.
 */
public class ProfileEditBinding extends ToolbarFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 13 are the views found by id. Slots 1 to 5 are the bound views whose tags the
     * constructor clears, and slot 0 is the ScrollView root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.profile, 8);
        sViewsWithIds.put(R.id.edit, 9);
        sViewsWithIds.put(R.id.username_title, 10);
        sViewsWithIds.put(R.id.email_title, 11);
        sViewsWithIds.put(R.id.phone_title, 12);
        sViewsWithIds.put(R.id.flag, 13);
    }

    /**
     * Runs on each edit of titleField, storing its current text in the model's email field. The
     * model is looked up from the viewModel field at call time, so after setViewModel the same
     * watcher writes into the new model; with no model or no email field, the edit is dropped.
     */
    private InverseBindingListener usernameListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String titleFieldInput = TextViewBindingAdapter.getTextString(titleField);
            EditProfileViewModel viewModelError = viewModel;
            if (viewModelError != null) {
                ObservableField<String> error = viewModelError.getEmail();

                if (error != null) {
                    // Set Error
                    error.set(titleFieldInput);

                }
            }
        }
    };

    /**
     * Same pattern for titleLabel: its text is written into emailError.
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String titleInput = TextViewBindingAdapter.getTextString(titleLabel);
            EditProfileViewModel viewModelPhone = viewModel;
            if (viewModelPhone != null) {
                ObservableField<String> userPhone = viewModelPhone.getEmailError();

                if (userPhone != null) {
                    // Set
                    userPhone.set(titleInput);

                }
            }
        }
    };

    /**
     * Same pattern for hintLabel: its text is written into nameError.
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String hintInput = TextViewBindingAdapter.getTextString(hintLabel);
            EditProfileViewModel viewModelEmail = viewModel;
            if (viewModelEmail != null) {
                ObservableField<String> userEmail = viewModelEmail.getNameError();

                if (userEmail != null) {
                    // Set
                    userEmail.set(hintInput);

                }
            }
        }
    };

    /**
     * Same pattern for searchField: its text is written into displayName.
     */
    private InverseBindingListener flagListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputText = TextViewBindingAdapter.getTextString(searchField);
            EditProfileViewModel viewModelInput = viewModel;
            if (viewModelInput != null) {
                ObservableField<String> userTitle = viewModelInput.getDisplayName();

                if (userTitle != null) {
                    // Set
                    userTitle.set(inputText);

                }
            }
        }
    };

    private final ScrollView scrollView;
    /**
     * Replaced with 64 by invalidateAll at the end of the constructor, before any pass reads it.
     */
    private long mDirtyFlags = -1L;

    private ProfileEditBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // localFieldCount 5 matches the five registration slots, 0 to 4, used in executeBindings.
        super(bindingComponent, view, 5, (ImageButton)objects[9], (EditText)objects[3], (TextView)objects[4], (TextView)objects[11], (ImageView)objects[13], (TextView)objects[2], (EditText)objects[5], (TextView)objects[12], (ImageView)objects[8], (TextView)objects[7], (Toolbar)objects[6], (EditText)objects[1], (TextView)objects[10]);
        titleField.setTag(null);
        this.titleLabel.setTag(null);
        scrollView = (ScrollView) objects[0];
        scrollView.setTag(null);
        hintLabel.setTag(null);
        inputField.setTag(null);
        searchField.setTag(null);
        setRootTag(view);
        // Runs after every field and listener is set; its bit 64 is what makes the first pass
        // attach the text watchers.
        invalidateAll();
    }

    public ProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64L;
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
    public void setViewModel(EditProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps pending field bits. With flags 32 alone, every read mask (97, 98, 100, 104,
            // 112) matches, so all five fields are re-registered against the new model. Mask 64
            // does not match, so the watchers are not attached again.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(com.pelriTia.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot number matches the updateRegistration call for that field in executeBindings;
        // returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onEmailChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onDisplayNameChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onNameErrorChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onEmailErrorChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onEmailChanged(ObservableField<String> viewModelEmail, int fieldId) {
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

    private boolean onPhoneChanged(ObservableField<String> viewModelPhone, int fieldId) {
        // Slot 1, phone, sets bit 2, so the next pass rewrites only inputField.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onDisplayNameChanged(ObservableField<String> viewModelDisplayName, int fieldId) {
        // Slot 2, displayName, sets bit 4, so the next pass rewrites only searchField.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onNameErrorChanged(ObservableField<String> viewModelNameError, int fieldId) {
        // Slot 3, nameError, sets bit 8, so the next pass rewrites only hintLabel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmailErrorChanged(ObservableField<String> viewModelEmailError, int fieldId) {
        // Slot 4, emailError, sets bit 16, so the next pass rewrites only titleLabel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and clear share one lock, so a bit set during this swap is either taken now or left
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        EditProfileViewModel viewModel = this.viewModel;
        String viewModelError = null;
        String viewModelBio = null;
        String viewModelDisplayName = null;
        String viewModelEmail = null;
        String viewModelPhoneNumber = null;

        // UI fields change based on incoming viewModel fields
        if ((dirtyFlags & 127L) != 0L) {

            // 97 is 64 + 32 + 1, so the email field is re-read on invalidateAll, on a new view
            // model, or on its own change. The other masks follow the same pattern with 2, 4, 8
            // and 16.
            if ((dirtyFlags & 97L) != 0L) {
                ObservableField<String> vmError = null;
                if (viewModel != null) {
                    // read viewModel.email
                    vmError = viewModel.getEmail();
                }
                // Re-points slot 0 at the current model's email field and drops the previous one;
                // with no model the slot is emptied and titleField gets null text below.
                updateRegistration(0, vmError);

                if (vmError != null) {
                    viewModelError = vmError.get();
                }
            }

            // For example, a phone change gives flags 2. Since 2 & 97 is 0, the email block is
            // skipped; since 2 & 98 is 2, phone is re-read here and only inputField is rewritten
            // below.
            if ((dirtyFlags & 98L) != 0L) {
                ObservableField<String> userBio = null;
                if (viewModel != null) {
                    // read viewModel.phone
                    userBio = viewModel.getPhone();
                }
                updateRegistration(1, userBio);

                if (userBio != null) {
                    viewModelBio = userBio.get();
                }
            }

            if ((dirtyFlags & 100L) != 0L) {
                ObservableField<String> userDisplayName = null;
                if (viewModel != null) {
                    // read viewModel.displayName
                    userDisplayName = viewModel.getDisplayName();
                }
                updateRegistration(2, userDisplayName);

                if (userDisplayName != null) {
                    viewModelDisplayName = userDisplayName.get();
                }
            }

            if ((dirtyFlags & 104L) != 0L) {
                ObservableField<String> userEmail = null;
                if (viewModel != null) {
                    // read viewModel.nameError
                    userEmail = viewModel.getNameError();
                }
                updateRegistration(3, userEmail);

                if (userEmail != null) {
                    viewModelEmail = userEmail.get();
                }
            }

            if ((dirtyFlags & 112L) != 0L) {
                ObservableField<String> userPhone = null;
                if (viewModel != null) {
                    // read viewModel.emailError
                    userPhone = viewModel.getEmailError();
                }
                updateRegistration(4, userPhone);

                if (userPhone != null) {
                    viewModelPhoneNumber = userPhone.get();
                }
            }
        }

        // Set viewModel values to UI when it is created or changed
        if ((dirtyFlags & 97L) != 0L) {
            // Written under the same mask as the read, so a value left null by a skipped block
            // never clears a view.
            TextViewBindingAdapter.setText(this.titleField, viewModelError);
        }
        // Only invalidateAll sets bit 64, so watchers are attached on the first pass and on later
        // invalidates, not on each model or field change.
        if ((dirtyFlags & 64L) != 0L) {
            // Set event listeners
            TextViewBindingAdapter.setTextWatcher(titleField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, usernameListener);
            TextViewBindingAdapter.setTextWatcher(titleLabel, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailListener);
            TextViewBindingAdapter.setTextWatcher(hintLabel, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneListener);
            TextViewBindingAdapter.setTextWatcher(searchField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, flagListener);
        }
        if ((dirtyFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.titleLabel, viewModelPhoneNumber);
        }
        if ((dirtyFlags & 104L) != 0L) {
            TextViewBindingAdapter.setText(hintLabel, viewModelEmail);
        }
        if ((dirtyFlags & 98L) != 0L) {
            TextViewBindingAdapter.setText(inputField, viewModelBio);
        }
        if ((dirtyFlags & 100L) != 0L) {
            TextViewBindingAdapter.setText(searchField, viewModelDisplayName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.pelriTia.BR.viewModel == variableId) {
            setViewModel((EditProfileViewModel) variable);
            return true;
        }
        return false;
    }
}
