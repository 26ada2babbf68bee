/*
 * Runs the settings screen: label clicks go to navigation screens, sign-out, or external browser
 * and settings intents. A switch loads its first state from the view model; turning it on requests
 * fine-location permission and checks location settings before the result is stored through the
 * view model, and turning it off stores false directly. A billing query shows the premium label
 * only when subscription purchases exist. Every subscription lives in disposables, created with
 * the view and disposed in onDestroyView.
 */
package pelriTia.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.pelriTia.R;

import java.util.List;
import java.util.Objects;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.AccountSettingsBinding;
import pelriTia.viewmodels.SettingsViewModel;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * {@link SettingsFragment} contains settings form and some information about the app.
 */
public final class SettingsFragment extends BaseFragment {

    /**
     * Found by id back in onViewCreated and used only for its navigation click.
     */
    private Toolbar toolbar;

    public ReactiveLocationProvider reactiveLocation;

    public SettingsViewModel viewModel;

    private CompositeDisposable disposables;

    /**
     * Set in onCreateView; read by onViewCreated and by the billing callbacks that change the
     * premium label's visibility.
     */
    AccountSettingsBinding binding;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    // region Overrides

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater ,
            @Nullable ViewGroup container ,
            @Nullable Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater , R.layout.settings_view , container , false);
        binding.setViewModel(viewModel);
        // Must exist before onViewCreated, which adds every subscription to it.
        disposables = new CompositeDisposable();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so viewModel and reactiveLocation are set before
        // onCreateView binds them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view , savedInstanceState);

        binding.backLabel.setOnClickListener(v -> {
            this.onAccountClick(v);
        });

        binding.premiumLabel.setOnClickListener(v -> {
            this.onPremiumClick(v);
        });

        binding.logOutLabel.setOnClickListener(v -> {
            this.onLogOutClick(v);
        });
        
        // The log-out click only calls signOut; the welcome screen opens once the view model calls
        // this completion listener.
        viewModel.setCompletionListener(this::logout);

        toolbar = view.findViewById(R.id.back);

        toolbar.setNavigationOnClickListener(v -> {
            this.onBackClick(v);
        });

        binding.privacyLabel.setOnClickListener(v -> {
            this.onPrivacyClick(v);
        });

        binding.termsLabel.setOnClickListener(v -> {
            this.onTermsClick(v);
        });

        // The support title is the resource string with a fixed literal suffix appended.
        String version = this.getString(R.string.settings_support_title) + "1.2.3";

        binding.supportTitle.setText(version);
        
        // Sets the switch from the first stored setting; if that emits synchronously, the switch
        // is set before the change stream below subscribes and cannot trigger it.
        disposables.add(viewModel.observeSetting().take(1L).doOnNext(
                com.jakewharton.rxbinding2.widget.RxCompoundButton.checked(binding.premiumSwitch)
        ).subscribe());

        // skipInitialValue drops the state emitted on subscribe, so only user toggles count;
        // switchMap abandons an unfinished permission or settings check when the switch is toggled
        // again.
        disposables.add(
                com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(binding.premiumSwitch).skipInitialValue().switchMap(this::requestLocationPermission).subscribe(
                        this::onLocationEnabled));

        // Hidden until the purchase query below reports a non-empty list.
        binding.premiumLabel.setVisibility(View.GONE);

        // The purchase query runs on the io scheduler and its results come back on the main thread
        // because both callbacks change view visibility.
        disposables.add(com.app.billing.iab.RxBilling.create(this , false).getPurchases(com.app.billing.iab.model.ProductType.SUBS).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::updateSubscriptionVisibility , this::onSubscriptionError));
    }

    private void onAccountClick(View v) {
        this.getMainActivity().showAccount();
    }

    private void onPremiumClick(View v) {
        this.getMainActivity().showPremium();
    }

    private void onLogOutClick(View v) {
        viewModel.signOut();
    }

    private void logout() throws Exception {
        this.getMainActivity().showWelcome();
    }

    private void onBackClick(View v) {
        this.getActivity().onBackPressed();
    }

    private void onPrivacyClick(View v) {
        // open in browser
        this.openUrl("http://app.example/privacy.html");
    }

    private void onTermsClick(View v) {
        // open in browser
        this.openUrl("http://app.example/terms.html");
    }

    // endregion

    // region Permissions actions

    private ObservableSource<Boolean> requestLocationPermission(Boolean value) throws Exception {
        // Turning the switch off needs no permission, so false passes straight through to
        // updateSetting.
        if (value) {
            // request location permission
            return new com.tbruyelle.rxpermissions2.RxPermissions(
                    Objects.requireNonNull(this.getActivity())).requestEach(Manifest.permission.ACCESS_FINE_LOCATION).take(1).doOnNext(this::onPermissionResult).flatMap(this::checkLocationSettings);
        } else {
            return Observable.just(value);
        }
    }

    private void onPermissionResult(com.tbruyelle.rxpermissions2.Permission result) throws Exception {
        // Opens the dialog leading to app settings whenever the result carries the rationale flag;
        // the chain continues to checkLocationSettings either way.
        if (result.shouldShowRequestPermissionRationale) {
            this.showPermissionDialog();
        }
    }

    private ObservableSource<Boolean> checkLocationSettings(com.tbruyelle.rxpermissions2.Permission value) throws Exception {
        // If permission is denied, false is emitted and stored; if granted, the device's location
        // settings are checked against a default LocationRequest.
        if (value.granted) {
            LocationSettingsRequest locationSettings = new LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create()).build();

            return this.reactiveLocation.checkLocationSettings(locationSettings).map(this::onLocationSettingsResult);
        } else {
            return Observable.just(value.granted);
        }
    }

    private Boolean onLocationSettingsResult(LocationSettingsResult value) throws Exception {
        Status status = value.getStatus();
        // When settings are not satisfied but resolvable, the system resolution is started on the
        // activity with request code 0; its result is not read here.
        if (!status.isSuccess()) {
            if (status.hasResolution()) {
                status.startResolutionForResult(this.getActivity() , 0);
            }
        }
        // True is returned in every case, so a granted permission stores true even when location
        // settings are still unresolved.
        return true;
    }

    private void onLocationEnabled(Boolean value) throws Exception {
        viewModel.updateSetting(value);
    }

    /**
     * Only emptiness is checked; an empty list hides the label and any purchase shows it.
     */
    private void updateSubscriptionVisibility(@NonNull List purchases) throws Exception {
        binding.premiumLabel.setVisibility(purchases.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onSubscriptionError(Throwable t) throws Exception {
        // A billing error leaves the premium label hidden.
        binding.premiumLabel.setVisibility(View.GONE);
    }

    // endregion

    // region Wizard actions

    /**
     * Show alert alert dialog when the user denies permission and opt neverAsk again.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.settings_title_dialog).setCancelable(false).setPositiveButton(R.string.settings_title , (di , i) -> {
            di.dismiss();
            this.openAppSettings();
        }).setNegativeButton(R.string.settings_close , (di , i) -> {
            di.cancel();
        });
        builder.create().show();
    }


    // endregion

    // region URL / External actions

    /**
     * Launch app settings.
     */
    public void openAppSettings() {
        // launch app settings
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Without an activity there is no package name to target, so nothing is launched.
        if (this.getActivity() != null) {
            intent.setData(Uri.fromParts("package" , this.getActivity().getPackageName() , null));
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * Launch url intent.
     *
     * @param url {@link String} url.
     */
    public void openUrl(String url) {
        // launch url
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Opens the URL in whichever app handles ACTION_VIEW for it.
        this.startActivity(intent);
    }

    // endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the switch, setting and billing subscriptions together with the view.
        disposables.dispose();
    }
}
