/*
 * Runs a full-screen dialog where the user picks a number from the device contacts or types one
 * in, and hands the chosen number to the target fragment. Dagger fills viewModel and picasso in
 * onAttach, onCreateView binds the view model, and onViewCreated wires view-model callbacks,
 * keyboard tracking, number formatting and the contact list. Each onStart checks the contacts
 * permission and, once it is granted, asks the view model to load contacts, which reach
 * ContactAdapter through a listener. Tapping a contact sends its only number straight away or
 * opens a chooser, and completed typed entries are added to the top of the list.
 */
package pelriTia.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.pelriTia.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import pelriTia.binding.CircleDetailBinding;
import pelriTia.models.Contact;
import pelriTia.viewmodels.ContactsViewModel;

import static android.Manifest.permission.READ_CONTACTS;

/**
 * Full-screen dialog for picking a phone number from the device contacts or for typing one in. The
 * chosen number goes to the target fragment through ContactViewListener.
 */
public class ContactViewFragment extends BaseDialogFragment {

    /**
     * Filled by injection in onAttach, which must run before onCreateView binds it to the layout.
     */
    @Inject public ContactsViewModel viewModel;

    //Objects
    public CircleDetailBinding binding;
    private ContactAdapter adapter;
    private Boolean defaultFlag = false;
    private net.yslibrary.android.keyboardvisibilityevent.Unregistrar keyboardUnregistrar;
    /**
     * Set from the target fragment in onCreate; stays null when there is no target or the cast
     * fails.
     */
    private ContactViewListener listener;
    @Inject public Picasso picasso;
    /**
     * Created anew in each onCreateView and disposed in onDestroyView, because a disposed
     * CompositeDisposable does not keep anything added to it afterwards.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target that does not implement ContactViewListener makes the cast throw, and the
            // exception is only logged. With no target fragment, listener stays null.
            listener = (ContactViewListener) getTargetFragment();
        } catch (Exception e) {
            Log.d("ContactView", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog window always fills the screen.
        Window window = getDialog().getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contact_view, container, false);
        binding.setViewModel(viewModel);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, as dagger.android expects, so the injected fields
        // are set before any later lifecycle step reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.closeButton.setOnClickListener((clickedView) -> onDismissClicked(clickedView));
        binding.addButton.setOnClickListener((clickedView) -> onAddClicked(clickedView));

        // When the view model reports that entry is done, the soft keyboard is hidden.
        viewModel.setDoneListener(() -> hideKeyboard());

        // The returned keyboardUnregistrar is kept so that onDestroyView can release it.
        keyboardUnregistrar = net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.registerEventListener(getActivity(), (isOpen) ->
                onKeyboardVisibilityChanged(isOpen));

        // The country code listener passes a country prefix code. onPhoneTextChanged maps it to a region
        // and sets up the number input for that region.
        viewModel.setCountryCodeListener((country) -> {
            onPhoneTextChanged(country);
        });

        // Set up the number input for the device's country
        io.michaelrocks.callmemaybe.CallMeMaybe.attachTo(binding.numberInput,
                io.michaelrocks.callmemaybe.FormatParameters.newBuilder().region(Locale.getDefault().getCountry()).build());

        // The view model reports whether an entry is complete along with its numbers; only
        // complete entries become new rows.
        viewModel.setSelectionListener((complete, phoneNumbers) -> {
            onContactCreated(complete, phoneNumbers);
        });

        // The click consumer is set before setAdapter, so every holder the adapter creates
        // receives it.
        adapter = new ContactAdapter(picasso, getContext());
        adapter.setOnContactClick(contact -> {
            onContactSelected(contact);
        });

        final RecyclerView contacts = view.findViewById(R.id.contacts);
        contacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        contacts.setAdapter(adapter);
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    private void onAddClicked(View view) {
        // The add button only asks the view model to report; the row itself is added later in
        // onContactCreated.
        viewModel.notifySelection();
    }

    private void onKeyboardVisibilityChanged(boolean isOpen) {
        // Stores the keyboard state in the view model, then makes the input redraw and re-measure.
        viewModel.getLoading().set(isOpen);
        binding.numberInput.invalidate();
        binding.numberInput.requestLayout();
    }

    /**
     * Example: the prefix "1" gives region "US", and the input is reattached with US formatting; a
     * prefix that gives null leaves the current formatting in place.
     */
    private void onPhoneTextChanged(String prefixCode){
       String countryCode = regionForCode(prefixCode);
        if (countryCode != null) {
            io.michaelrocks.callmemaybe.CallMeMaybe.attachTo(binding.numberInput,
                    io.michaelrocks.callmemaybe.FormatParameters.newBuilder().region(countryCode.toUpperCase()).build());
        }
    }

    /**
     * Any failure, such as text that is not a whole number, becomes null; catching Throwable keeps
     * parse and lookup errors out of the text listener.
     */
    private String regionForCode(String prefixCode){
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            int countryCode = Integer.parseInt(prefixCode);
            return phoneUtil.getRegionCodeForCountryCode(countryCode);
        } catch (Throwable err) {
            return null;
        }
    }

    private void onContactCreated(Boolean complete, Set phoneNumbers) {
        if (complete) {
            // The entry goes to the top of the list, then the country code field and the typed
            // number are cleared for the next entry.
            adapter.addContact(new Contact(null, null, phoneNumbers, true, null));
            viewModel.getCountryCode().set("");
            binding.numberInput.getText().clear();

            hideKeyboard();
        }
    }


    @Override
    public void onStart() {
        // Only the layout is visible. The permission check runs
        // on every start, so contacts reload on each start once access is granted.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs before super.onStart; a denial is not stored, so the system prompt or the rationale
        // can come back on the next start.
        checkContactsPermission();
        super.onStart();
    }

    private void subscribeContacts() {
        // The listener is set before loadContacts so results reach the adapter; each call replaces
        // the previous listener and loads again.
        viewModel.setContactsListener((contacts) -> {
            updateContacts(contacts);
        });

        viewModel.loadContacts();
    }

    private void onContactSelected(Contact contact) {
        // Let the user pick when there is not exactly one number
        if (contact.getPhoneNumbers().size() != 1) {

            // Numbers are shown as plain text; a contact with no numbers still opens the chooser,
            // with an empty list.
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.select_dialog_singlechoice, android.R.id.text1, contact.getPhoneNumbers().toArray());

            showPhoneNumberChooser(adapter);
        } else {
            // This checks the target rather than the listener field, so nothing is sent when the
            // target does not implement the interface.
            if (getTargetFragment() instanceof ContactViewListener) {
                listener.onPhoneNumberSelected(this,
                        contact.getPhoneNumbers().iterator().next());
            }
        }
    }

    private void updateContacts(@NonNull List<Contact> contacts) {
        adapter.setContacts(contacts);
    }

    private void checkContactsPermission() {

        // Granted loads contacts now; denied with a rationale shows the explanation dialog;
        // otherwise the system prompt is requested with code 1, which onRequestPermissionsResult
        // matches.
        final int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
                showPermissionRationale();
            } else {
                requestPermissions(new String[]{READ_CONTACTS}, 1);
            }
        } else {
            subscribeContacts();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the superclass dialog but removes its title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    //When user interact with prompt, this callback return the result of the interaction
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, since one permission was requested; an empty
                // result array loads nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    subscribeContacts();
                }
            }
            break;
        }
    }

    private void showPermissionRationale() {
        // Not cancelable, so the user must pick between the app's settings and closing; neither
        // choice loads contacts by itself.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.contacts_permission)
                .setCancelable(false)
                .setPositiveButton(R.string.settings_title, (dialog, which) -> {
                    onPermissionSettingsClicked(dialog, which);
                })
                .setNegativeButton(R.string.settings_close, (dialog, which) -> {
                    onPermissionCancelClicked(dialog, which);
                })
                .create()
                .show();
    }

    private void onPermissionSettingsClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        openAppSettings();
    }

    private static void onPermissionCancelClicked(DialogInterface dialog, int which) {
        // Both calls only close the prompt; no other state changes.
        dialog.dismiss();
        dialog.cancel();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        getActivity().startActivity(intent);
    }

    private void hideKeyboard() {
        //Hide keyboard when done
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses the number input's window token, so it needs that view to be attached.
        inputMethodManager.hideSoftInputFromWindow(
                binding.numberInput.getWindowToken(), 0);
    }

    private void showPhoneNumberChooser(ArrayAdapter<Object> adapter) {
        // No item starts checked, and tapping an item sends it at once without a confirm step; the
        // negative button only closes the chooser.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.contact_choose_phone_number)
                .setNegativeButton(R.string.settings_close, (dialog, which) -> {
                    onChooserCancel(dialog, which);
                })
                .setSingleChoiceItems(adapter, -1, (dialog, which) -> {
                    onPhoneNumberPicked(adapter, dialog, which);
                })
                .create()
                .show();
    }

    private static void onChooserCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onPhoneNumberPicked(ArrayAdapter<Object> adapter, DialogInterface dialog, int which) {
        if (listener != null) {
            // Sends the tapped item's text, then closes only the chooser; the fragment itself
            // stays open.
            listener.onPhoneNumberSelected(this, adapter.getItem(which).toString());
        }
        dialog.cancel();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The keyboard listener is released only if onViewCreated registered it.
        disposables.dispose();
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
        }
    }

    public static ContactViewFragment newInstance() {
        return new ContactViewFragment();
    }

    /**
     * Implemented by the target fragment to receive the chosen number.
     */
    public interface ContactViewListener {
        void onPhoneNumberSelected(ContactViewFragment dialog, String phoneNumber);
    }
}
