/*
 * Shows a full-screen dialog with a map centred on the device's last known location and two
 * buttons that start a subscription purchase. onCreateView binds the view model, wires the buttons
 * to startCheckout with different product ids, wires the location icon to dismiss, and attaches a
 * child SupportMapFragment whose ready callback moves the camera. A checkout reads the current
 * user once, asks the billing library to purchase for that user, then dismisses on success or
 * shows a snackbar on failure. Every subscription goes into disposables, which is created in
 * onCreateView and disposed in onDestroyView.
 */
package pelriTia.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelriTia.R;

import java.util.Objects;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.LocationBinding;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.viewmodels.PaymentViewModel;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * {@link PaymentFragment} view allowing user to purchase item using Google Play API.
 */
public class PaymentFragment extends BaseDialogFragment implements OnMapReadyCallback {

    /**
     * Set through PaymentFragmentInjector; read in onMapReady, so it must be filled before the map
     * finishes loading.
     */
    public ReactiveLocationProvider reactiveLocation;
    
    public PaymentViewModel viewModel;
    
    /**
     * Read in startCheckout to fetch the user whose uid goes to the billing purchase.
     */
    public AuthRepository userRepository;

    /**
     * Created per view; onMapReady and startCheckout add to it, so both assume the view is still
     * alive.
     */
    private CompositeDisposable disposables;
    
    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }
    
    /**
     * Set dialog over full parent screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, when the dialog window exists, to stretch it to the full parent
        // size.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    // region Overrides
    
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        disposables = new CompositeDisposable();
        
        LocationBinding binding = DataBindingUtil.inflate(inflater, R.layout.payment_view, container, false);
        
        binding.setViewModel(viewModel);

        binding.cancelButton.setOnClickListener(v -> {
           // The cancel button starts a checkout too, with a different product id from the
           // subscribe button; only the location icon closes the dialog.
           startCheckout("getloc1w");
        });

        binding.subscribeButton.setOnClickListener(v -> {
            startCheckout("getloc1y");
        });
        
        binding.locationIcon.setOnClickListener(v -> {
            this.dismiss();
        });

        SupportMapFragment mapFragment;
        // On a fresh start the map fragment is added under a tag; after recreation the child
        // FragmentManager has already restored it, so it is looked up by that same tag instead of
        // being added twice.
        if (savedInstanceState == null) {
            // Create fragment
            mapFragment = new SupportMapFragment();

            // Add fragment to FragmentManager
            this.getChildFragmentManager().beginTransaction()
                    .replace(R.id.map, mapFragment, "SupportMapFragment")
                    .addToBackStack("SupportMapFragment")
                    .commit();
        } else {
            mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentByTag("SupportMapFragment");
        }

        // Map setup continues in onMapReady once the map is loaded.
        mapFragment.getMapAsync(this);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        // The transparent background is set before super.onStart shows the dialog, so only the
        // layout's own drawing is visible around the content.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull fails fast if the fragment is not attached; the title feature must be
        // requested before any content is set on the dialog.
        final Dialog dialog = new Dialog(
                Objects.requireNonNull(this.getActivity()),
                R.style.DialogTheme
        );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the fields are set before any later lifecycle
        // step reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // adjust map UI settings
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);

            // default location
            Location reading = new Location("");
            // The fixed point is emitted when the last known location errors or completes empty,
            // so the camera is moved once either way at zoom 10.
            reading.setLatitude(51.501516);
            reading.setLongitude(-0.141908);

            disposables.add(reactiveLocation.getLastKnownLocation()
                    .onErrorReturnItem(reading)
                    .defaultIfEmpty(reading).subscribe(value -> {
                        moveCamera(googleMap, value);
                    }));
        }
    }

    // endregion

    // region Location related
    
    private static void moveCamera(GoogleMap googleMap, Location value) {

        // construct camera position
        LatLng latLng = new LatLng(value.getLatitude() , value.getLongitude());

        // move camera
        googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(latLng , 10.0F)
        );
    }
    
    // endregion

    // region Payment process

    private void startCheckout(String productId) {
        // Only the first user emission is used; if the user stream completes empty, singleOrError
        // raises NoSuchElementException, which reaches onPurchaseError and shows the generic
        // failure message.
        disposables.add(userRepository.getCurrentUser().take(1L).singleOrError()
                .flatMap(user -> createSubscription(productId, user))
                .subscribe(this::onPurchaseSuccess, this::onPurchaseError)
        );
    }

    /**
     * Purchases the given product as a subscription, passing the user's uid alongside the product
     * id.
     */
    private io.reactivex.SingleSource<com.app.billing.iab.model.Purchase> createSubscription(String productId, User user) throws Exception {
        return com.app.billing.iab.RxBilling.create(this, false)
                .purchase(com.app.billing.iab.model.ProductType.SUBS, productId, user.getUid());
    }

    /**
     * A successful purchase only closes the dialog; the Purchase object is not read.
     */
    private void onPurchaseSuccess(com.app.billing.iab.model.Purchase purchase) throws Exception {
        this.dismiss();
    }

    private void onPurchaseError(Throwable throwable) throws Exception {
        // BillingException with code 1 shows nothing; another code, for example 7, shows the
        // failure text followed by "( ", the code label, 7 and " )"; any other throwable shows the
        // failure text alone. Both snackbar paths need the view to still exist.
        if (throwable instanceof com.app.billing.iab.BillingException && ((com.app.billing.iab.BillingException) throwable).getResponseCode() == 1) {
            // checkout cancelled, nothing to show
        } else if (throwable instanceof com.app.billing.iab.BillingException) {
            String message = this.getString(R.string.payment_checkout_failed) + "( " + this.getString(R.string.payment_code) + ((com.app.billing.iab.BillingException) throwable).getResponseCode() + " )";
            this.showSnackbar(message, Objects.requireNonNull(this.getView()));
        } else {
            String message = this.getString(R.string.payment_checkout_failed);
            this.showSnackbar(message, Objects.requireNonNull(this.getView()));
        }
    }
    
    // endregion
}
