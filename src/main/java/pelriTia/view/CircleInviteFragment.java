/*
 * Invite screen where the user picks or types a phone number. On send, the fragment checks the
 * in-app billing subscription list: users with none go to the payment screen, and otherwise the
 * view model is asked to request a code. When the view model reports a result, the fragment pops
 * the back stack and opens an SMS app with an invite text naming the contact. Loading state flows
 * from the view model's stream into the shared loader, and all subscriptions live in one
 * CompositeDisposable that is made per view and disposed with it.
 */
package pelriTia.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import java.util.List;
import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.FriendsBaseBinding;
import pelriTia.viewmodels.PhoneEntryViewModel;

public final class CircleInviteFragment extends BaseFragment implements ContactViewFragment.ContactViewListener {
    public FriendsBaseBinding binding;
    public PhoneEntryViewModel viewModel;
    /**
     * Recreated in onCreateView, because a disposed CompositeDisposable disposes anything added to
     * it later.
     */
    private CompositeDisposable disposables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.circle_invite_view, container, false);
        binding.setViewModel(viewModel);
        disposables = new CompositeDisposable();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        binding.selectButton.setOnClickListener(this::onInviteContactsClicked);
        disposables.add(
                viewModel.getLoading()
                .subscribe(this::setLoadingVisible)
        );

        viewModel.setErrorListener(() -> showShareError(v));
        viewModel.setResultListener((number, name) -> onContactSelected(number, name));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        binding.getLocationButton.setOnClickListener(this::onSendClicked);
    }

    private void onInviteContactsClicked(View v) {
        if (getActivity() != null) {
            ContactViewFragment picker = ContactViewFragment.newInstance();
            // Setting this fragment as the target lets the picker reach it and call back
            // onPhoneNumberSelected.
            picker.setTargetFragment(CircleInviteFragment.this, 0);
            picker.show(getActivity().getSupportFragmentManager(), "ContactView");
        }
    }

    private void showShareError(View v) throws Exception {
        this.showSnackbar("Failed to share! Please try again.", v);
    }

    private void onContactSelected(String number, String name) throws Exception {
        if (getActivity() != null) {
            // Pops the top back-stack entry, then launches the SMS app with the invite text
            // formatted with the contact's name.
            getActivity().getSupportFragmentManager().popBackStack();

            sendSms(number, getString(R.string.where_friends_share, name));
        }
    }

    @Override
    public void onPhoneNumberSelected(ContactViewFragment picker, String phoneNumber) {
        // Stores the picked number in the view model's phone field before closing the picker.
        viewModel.getPhone().set(phoneNumber);
        picker.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so viewModel is set before onCreateView binds it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    private void onBackClicked(View v) {
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onSendClicked(View v) {
        this.loadPurchases();
    }

    private void loadPurchases() {
        // An invalid entry stops here, with no loader shown and no billing query made.
        if (!this.viewModel.isValid()) {
            return;
        }

        this.setLoadingVisible(true);
        // Queries subscription purchases on the IO scheduler and delivers the list on the main
        // thread, where the handlers touch views.
        disposables.add(
                com.app.billing.iab.RxBilling.create(this, false)
                        .getPurchases(com.app.billing.iab.model.ProductType.SUBS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onPurchasesLoaded,
                                this::onPurchaseError)
        );
    }

    private void onPurchaseError(Throwable e) throws Exception {
        this.setLoadingVisible(false);

        String message = getString(R.string.circle_invite_failed_location);
        showSnackbar(message, getView());
    }

    /**
     * An empty list means there is no subscription, so the loader is hidden and the payment screen
     * is opened. Otherwise the loader stays up while the view model requests a code.
     */
    private void onPurchasesLoaded(List subs) throws Exception {
        if (subs.isEmpty()) {
            setLoadingVisible(false);
            this.getMainActivity().showPayment();
        } else {
            viewModel.requestCode();
        }
    }

    private void sendSms(String number, String message) {
        // An smsto: URI with the number, for example smsto:5551234, together with the sms_body
        // extra opens a messaging app with the recipient and text filled in.
        String uriString = "smsto:" + number;
        Uri uri = Uri.parse(uriString);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    public static CircleInviteFragment newInstance() {
        return new CircleInviteFragment();
    }
}
