/*
 * Binds the friends selection layout to a PhoneEntryViewModel, showing its phoneError in titleText
 * and its phone in selectButton. setViewModel and the two observed fields only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears the bits under the lock,
 * re-reads only the fields whose masks match and writes only the views those bits affect. Bit 1 is
 * registration slot 0 (phoneError), bit 2 is slot 1 (phone), bit 4 is a new view model and bit 8
 * is invalidateAll.
 */
package pelriTia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelriTia.R;

import pelriTia.viewmodels.PhoneEntryViewModel;

public class FriendsSelectBinding extends FriendsBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  private final ConstraintLayout rootLayout2;
  private long mDirtyFlags = -1L;

  public FriendsSelectBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FriendsSelectBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // localFieldCount 2 matches the two registration slots used in executeBindings. Slots 1 and 2
    // are not in sViewsWithIds: they hold the bound views selectButton and titleText, whose tags
    // are cleared below.
    super(bindingComponent, root, 2, (ImageView) bindings[6],
        (TextView) bindings[2], (Button) bindings[14],
        (ConstraintLayout) bindings[3],
        (ImageView) bindings[4],
        (Button) bindings[1],
        (TextView) bindings[13], (TextView) bindings[12],
        (Toolbar) bindings[5],
        (ImageView) bindings[8],
        (ImageView) bindings[9],
        (ImageView) bindings[11],
        (ImageView) bindings[10],
        (ImageView) bindings[7]);
    titleText.setTag(null);
    rootLayout2 = (ConstraintLayout) bindings[0];
    rootLayout2.setTag(null);
    selectButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 8 alone matches every mask in executeBindings, so the first pass reads both fields and
      // sets both views.
      mDirtyFlags = 8L;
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
  public void setViewModel(PhoneEntryViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // OR keeps bits already pending; for example, pending flags 2 become 6, and both mask 13 (6
      // & 13 is 4) and mask 14 then match.
      mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(com.pelriTia.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the phoneError field and slot 1 the phone field, as registered in executeBindings;
    // returning true makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0:
        return onTitleChanged((ObservableField<String>) object, fieldId);
      case 1:
        return onSubtitleChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onTitleChanged(ObservableField<String> viewModelPhoneNumber, int fieldId) {
    // fieldId 0 is the whole-value change that ObservableField reports on set; other ids leave the
    // flags alone.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  private boolean onSubtitleChanged(ObservableField<String> viewModelCountry, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 2L;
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

    String viewModelTitle = null;
    PhoneEntryViewModel viewModel = this.viewModel;
    String selectButtonText = null;
    String viewModelCountryAndSubtitle = null;

    // 15 is the union of all four bits, so a pass with no bits set does nothing.
    if ((dirtyFlags & 15L) != 0L) {

      // 13 is 8 + 4 + 1, so phoneError is re-read on invalidateAll, on a new view model or on its
      // own change, but not on a phone change.
      if ((dirtyFlags & 13L) != 0L) {

        ObservableField<String> viewModelPhoneError = null;
        if (viewModel != null) {

          viewModelPhoneError = viewModel.getPhoneError();
        }

        // Re-points slot 0 at the current field, so a replaced view model stops feeding changes
        // from its old field; with a null view model the slot is emptied and the title text
        // becomes null.
        updateRegistration(0, viewModelPhoneError);


        if (viewModelPhoneError != null) {

          viewModelTitle = viewModelPhoneError.get();
        }
      }
      // 14 is 8 + 4 + 2, the same rule for phone; for example, a phone change alone gives flags 2,
      // which skips the title block and updates only the button.
      if ((dirtyFlags & 14L) != 0L) {

        ObservableField<String> viewModelPhone = null;
        if (viewModel != null) {

          viewModelPhone = viewModel.getPhone();
        }

        updateRegistration(1, viewModelPhone);

        if (viewModelPhone != null) {

          viewModelCountryAndSubtitle = viewModelPhone.get();
        }

        boolean viewModelCountryAndSubtitleEmpty = TextUtils
            .isEmpty(viewModelCountryAndSubtitle);

        if ((dirtyFlags & 14L) != 0) {

          if (viewModelCountryAndSubtitleEmpty) {

            dirtyFlags |= 32L;
          } else {

            dirtyFlags |= 16L;
          }
        }

        // TextUtils.isEmpty is true for null or zero-length text, so a missing view model or phone
        // field also shows the select-a-contact string.
        if (viewModelCountryAndSubtitleEmpty) {

          // no country yet: show the prompt instead
          selectButtonText = selectButton.getResources().getString(R.string.where_friends_select_a_contact);
        } else {

          selectButtonText = viewModelCountryAndSubtitle;
        }
      }
    }

    // Each view is written only when its own mask matches, mirroring the reads above, so a value
    // left null by a skipped block is never written.
    if ((dirtyFlags & 13L) != 0L) {
      TextViewBindingAdapter.setText(titleText, viewModelTitle);
    }

    if ((dirtyFlags & 14L) != 0L) {
      TextViewBindingAdapter.setText(selectButton, selectButtonText);
    }
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 3);
    sViewsWithIds.put(R.id.map, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.circle, 6);
    sViewsWithIds.put(R.id.user_5, 7);
    sViewsWithIds.put(R.id.user_1, 8);
    sViewsWithIds.put(R.id.user_2, 9);
    sViewsWithIds.put(R.id.user_4, 10);
    sViewsWithIds.put(R.id.user_3, 11);
    sViewsWithIds.put(R.id.title, 12);
    sViewsWithIds.put(R.id.select_your_friends, 13);
    sViewsWithIds.put(R.id.get_location, 14);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (com.pelriTia.BR.viewModel == variableId) {
      setViewModel((PhoneEntryViewModel) variable);
      return true;
    }
    return false;
  }
}
