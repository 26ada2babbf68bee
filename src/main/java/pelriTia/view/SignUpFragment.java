/*
 * Phone sign-up screen where the user picks a country and types a number, which is formatted for
 * that region while typing. The view model does the verification and calls back in one of two
 * ways. It either passes a verification id, which opens the code screen through the MainNavigator,
 * or passes a new-user flag once the user is signed in directly. Loading changes are posted to the
 * view to drive the shared loader, and the country picker is a dialog that calls back
 * onCountryPicked.
 */
package pelriTia.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.PhoneNumberBinding;
import pelriTia.models.Country;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.utils.BindingRxKt;
import pelriTia.viewmodels.SignUpViewModel;

public class SignUpFragment extends BaseFragment implements CountriesSearchDialog.CountrySelectListener{
    public PhoneNumberBinding binding;
    public SignUpViewModel viewModel;
    public com.squareup.picasso.Picasso picasso;

    private CompositeDisposable disposables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        binding = DataBindingUtil.inflate(inflater, R.layout.sign_up_view, container, false);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        ((Toolbar) v.findViewById(R.id.back)).setNavigationOnClickListener(this::onBackClicked);

        viewModel.setVerifiedListener(this::openConfirmation);
        viewModel.setNewUserListener(this::onUserVerified);
        // Posting each value defers setLoadingVisible to the view's UI-thread queue.
        disposables.add(BindingRxKt.toObservable(viewModel.getLoading())
                .subscribe(loading -> postLoading(v, loading)));

        binding.divider.setOnClickListener(this::showCountryPicker);

        // Formatting starts with the US region until another country is picked.
        io.michaelrocks.callmemaybe.CallMeMaybe.attachTo(binding.phoneInputField, io.michaelrocks.callmemaybe.FormatParameters.newBuilder().region("US").build());
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void openConfirmation(VerifyPhoneNumberResult authCredential, String phoneNumber) {
        // Without a verification id there is no code to confirm, so nothing opens.
        if (authCredential.getVerificationId() != null) {
            getMainActivity().verifyPhoneCode(
                    authCredential.getVerificationId(),
                    phoneNumber,  authCredential.getResendingToken()
            );
        }
    }

    /**
     * Home is always shown. The complete-account screen follows when the flag is true.
     */
    private void onUserVerified(Boolean isNewUser) {
        getMainActivity().showFindFriends();
        if (isNewUser) {
            getMainActivity().showCompleteAccount();
        }
    }

    private void postLoading(final View view, Boolean isLoading) throws Exception {
        view.post(() -> onLoadingChanged(isLoading));
    }

    private void onLoadingChanged(Boolean isLoading) {
        this.setLoadingVisible(isLoading);
    }

    private void showCountryPicker(View v) {
        CountriesSearchDialog picker = CountriesSearchDialog.newInstance();
        // Lets the dialog reach this fragment as its target to deliver onCountryPicked;
        // getActivity() must be non-null here.
        picker.setTargetFragment(this, 0);
        picker.show(getActivity().getSupportFragmentManager(), "CountriesView");
    }

    @Override
    public void onCountryPicked(CountriesSearchDialog picker, Country country) {
        viewModel.selectCountry(country);

        // Builds the flag drawable name from the lower-cased two-letter code, so "US" gives
        // "flag_us". getIdentifier returns 0 when no such drawable exists, and the icon is then
        // hidden.
        String drawableName = String.format("flag_%1s", country.getIso2Cc().toLowerCase());
        int img = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());
        if (img != 0) {
            binding.flagIcon.setVisibility(View.VISIBLE);
            Drawable d = getResources().getDrawable(img);
            binding.flagIcon.setImageDrawable(d);
        } else {
            binding.flagIcon.setVisibility(View.GONE);
        }
        // Reattaching switches the phone field's formatting to the picked country's region.
        io.michaelrocks.callmemaybe.CallMeMaybe.attachTo(binding.phoneInputField, io.michaelrocks.callmemaybe.FormatParameters.newBuilder().region(country.getIso2Cc()).build());
        picker.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions end with the view; onCreateView makes a fresh composite for the next view.
        disposables.dispose();
    }

    public static Fragment newInstance() {
        return new SignUpFragment();
    }
}
