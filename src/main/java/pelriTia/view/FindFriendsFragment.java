/*
 * Shows the friends of the chosen circle twice, as a horizontal strip of photos and as pins on a
 * map, and decides how the device's location is tracked. onCreateView inflates the binding and
 * requests the map, and onViewCreated wires the clicks and subscribes to the current user, the
 * user list and a chain that asks for location permission and picks fine or coarse updates.
 * showPins always refreshes the strip, but it redraws pins only after onMapReady has created
 * markerCollection. The shouldFitBounds and currentUserId fields link the two modes: following
 * (menuToggle checked) fits the camera to all pins, while picking a friend zooms to them and turns
 * following off.
 */
package pelriTia.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelriTia.R;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import pelriTia.binding.CircleListBinding;
import pelriTia.location.LocationScheduler;
import pelriTia.models.Circle;
import pelriTia.models.Photo;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.utils.MarkerIconTarget;
import pelriTia.utils.MarkerInfoWindowRegistry;
import pelriTia.viewmodels.FindFriendsViewModel;

public final class FindFriendsFragment extends BaseFragment implements com.google.android.gms.maps.OnMapReadyCallback, MyCirclesDialogFragment.CircleSelectListener {
    /**
     * Null until onMapReady, and showPins treats that null as meaning the map is not ready yet.
     */
    private MarkerInfoWindowRegistry markerManager;
    /**
     * The single group that holds the friend pins; it is cleared and refilled on each user list
     * and cleared again in onDestroyView.
     */
    private MarkerInfoWindowRegistry.MarkerGroup markerCollection;
    private FriendsAdapter friendsAdapter;
    /**
     * Null until onMapReady. fitMapBounds uses it without a check, so its callers test
     * markerCollection first, which onMapReady sets together with this field.
     */
    private com.google.android.gms.maps.GoogleMap map;
    private com.tbruyelle.rxpermissions2.RxPermissions permissions;

    /**
     * These fields are filled by FindFriendsFragmentInjector during the injection in onAttach,
     * before any view is created.
     */
    AuthRepository repository;
    LocationScheduler locationScheduler;
    public FindFriendsViewModel viewModel;
    public com.squareup.picasso.Picasso picasso;
    public pl.charmas.android.reactivelocation2.ReactiveLocationProvider reactiveLocation;

    /**
     * Bundle key under which currentUserId is saved across recreation.
     */
    private static final String CURRENT_USER_ID = "CURRENT_USER_ID";

    /**
     * Created in onCreateView and disposed in onDestroyView, so it only holds subscriptions for
     * the lifetime of one view.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Kept apart from disposables because it lives from onStart to onStop, not for the lifetime of
     * the view.
     */
    private io.reactivex.disposables.Disposable locationSetting;
    public CircleListBinding binding;
    private MapInfoWindowAdapter infoWindowHelper;

    /**
     * True means the next pin list moves the camera to cover every pin. It starts true, so the
     * first list is fitted.
     */
    private boolean shouldFitBounds = true;

    /**
     * Uid highlighted in the strip. Null means no friend is picked, which is the state
     * setLocationTracking leaves behind.
     */
    private String currentUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no bundle, so currentUserId stays null and onResume then selects
        // the signed-in user.
        if (savedInstanceState != null) {
            currentUserId = savedInstanceState.getString(CURRENT_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if the fragment is not attached. RxPermissions needs the activity to request
        // permissions.
        Activity activity = Objects.requireNonNull(getActivity());
        permissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);

        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.find_friends_view, container, false);
        // viewModel is already set here, because injection in onAttach runs before onCreateView.
        binding.setViewModel(viewModel);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        setHasOptionsMenu(true);

        // The map arrives later through onMapReady. Until then markerManager is null, and
        // showPins only fills the strip.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        // Injecting before super.onAttach sets every field before any later lifecycle callback
        // reads it.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_USER_ID, currentUserId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        RecyclerView friendsView = view.findViewById(R.id.friends);
        Activity activity = Objects.requireNonNull(getActivity());

        // onMapReady installs this on the marker group, and showUserInfo hands it the signed-in
        // user.
        infoWindowHelper = new MapInfoWindowAdapter(activity);

        friendsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        Context context = Objects.requireNonNull(getContext());

        friendsAdapter = new FriendsAdapter(picasso, context);

        binding.addIcon.setOnClickListener(this::onMenuClicked);
        binding.downIcon.setOnClickListener(this::onCirclesClicked);
        binding.toolbarTitle.setOnClickListener(this::onMyCirclesClicked);
        binding.backButton.setOnClickListener(this::onAddClicked);

        friendsView.setAdapter(friendsAdapter);

        // Every subscription goes into disposables, and onDestroyView() ends them all together.
        disposables.add(repository.getCurrentUser().subscribe(this::showUserInfo));

        disposables.add(viewModel.getUsers().subscribe(this::showPins));

        friendsAdapter.setOnFriendClickListener(this::onUserSelected);

        // Returning true consumes the touch. While following is on, a tap cannot switch it off,
        // and only code unchecks it, as onUserSelected does.
        binding.menuToggle.setOnTouchListener(this::onLocationTouch);
        binding.menuToggle.setOnCheckedChangeListener(this::onFollowToggled);

        // Waits for the first true auth state; take(1) ignores any later auth change. The chain
        // then asks for fine location once location is enabled, and its true or false picks fine
        // updates or coarse scheduling in updateLocationUpdates.
        disposables.add(repository.observeAuthState()
                .filter(FindFriendsFragment::isEnabled)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .take(1L)
                .switchMap(this::watchLocationEnabled)
                .subscribe(this::updateLocationUpdates));
    }

    private void onMenuClicked(View view) {
        getMainActivity().showSettings();
    }

    private void onCirclesClicked(View view) {
        showCirclesDialog();
    }

    private void onMyCirclesClicked(View view) {
        showCirclesDialog();
    }

    private void onAddClicked(View view) {
        getMainActivity().showCircleInvite();
    }

    private void showUserInfo(User user) throws Exception {
        infoWindowHelper.setUser(user);
    }

    private void showPins(List<User> users) throws Exception {
        friendsAdapter.setFriends(users);

        // drop image loads still pending for the previous markers
        picasso.cancelTag("pins");

        // A list that arrives before onMapReady only updates the strip. Its pins appear with the
        // next emission.
        if (markerManager != null) {
            Objects.requireNonNull(markerCollection);
            markerCollection.clear();

            for (User user : users) {
                Location userLocation = user.getLocation();
                if (userLocation != null) {
                    LatLng position = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    com.google.android.gms.maps.model.Marker marker = markerCollection.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(position)
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_placeholder_bg)));
                    // The tag is a Pair of (uid, null). onMarkerClicked reads first to know whose
                    // info window was tapped.
                    marker.setTag(android.support.v4.util.Pair.create(user.getUid(), null));

                    Photo thumb = user.getPhoto();
                    if (thumb != null) {
                        // The load runs asynchronously and MarkerIconTarget swaps the placeholder
                        // icon once it is ready. The "pins" tag lets the next list and
                        // onDestroyView cancel loads still in flight.
                        picasso.load(thumb.getSmall())
                                .tag("pins")
                                .resize((int) getResources().getDimension(R.dimen.my_circles_margins), (int) getResources().getDimension(R.dimen.my_circles_margins))
                                .centerCrop()
                                .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                                .noFade()
                                .into(new MarkerIconTarget(marker, getResources()));
                    }
                }
            }

            // The flag is cleared before fitting, so later lists leave the camera alone until
            // setLocationTracking raises it again.
            if (shouldFitBounds()) {
                setShouldFitBounds(false);
                fitMapBounds(markerCollection.getMarkers());
            }
        }
    }

    private boolean onLocationTouch(View v, MotionEvent event) {
        return binding.menuToggle.isChecked();
    }

    private void onFollowToggled(CompoundButton buttonView, boolean isChecked) {
        setLocationTracking(isChecked);
    }

    /**
     * Filter predicate that lets only true auth states through.
     */
    private static boolean isEnabled(Boolean value) throws Exception {
        return value;
    }

    /**
     * Holds the chain back until location is enabled, then asks for fine location.
     */
    private org.reactivestreams.Publisher<Boolean> watchLocationEnabled(Boolean authState) throws Exception {
        // Only true values pass the filter, so distinctUntilChanged lets just the first one on.
        // Permission is therefore requested at most once per subscription of this chain.
        return repository.isLocationEnabled()
                .filter(FindFriendsFragment::isEnabledValue)
                .distinctUntilChanged()
                .switchMap(this::requestLocationPermission);
    }

    private static boolean isEnabledValue(Boolean locationEnabled) throws Exception {
        return locationEnabled;
    }

    private org.reactivestreams.Publisher<Boolean> requestLocationPermission(Boolean signedIn) throws Exception {
        // requestEach emits one Permission result for the single requested permission.
        return permissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .doOnNext(this::onPermissionResult)
                .flatMap(this::checkLocationSettings)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    private void onPermissionResult(com.tbruyelle.rxpermissions2.Permission value) throws Exception {
        // When this is set, the settings dialog offers to open the app's details screen.
        if (value.shouldShowRequestPermissionRationale) {
            showSettingsDialog();
        }
    }

    private io.reactivex.ObservableSource<Boolean> checkLocationSettings(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
        // A denial maps to false, which makes updateLocationUpdates schedule coarse location.
        if (!permission.granted) {
            return io.reactivex.Observable.just(false);
        }
        // Checks whether the device settings satisfy a default LocationRequest.
        return reactiveLocation.checkLocationSettings(new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create()).build())
                .map(this::onLocationSettingsResult);
    }

    private Boolean onLocationSettingsResult(com.google.android.gms.location.LocationSettingsResult locationResponse) throws Exception {
        Status status = locationResponse.getStatus();
        // When the settings fall short and the status has a resolution, the system resolution flow
        // starts with request code 0. The method returns true on every path, so a granted
        // permission leads to fine updates.
        if (!status.isSuccess()) {
            if (status.hasResolution()) {
                status.startResolutionForResult(getActivity(), 0);
            }
        }
        return true;
    }

    /**
     * The order matters. setChecked(false) fires onFollowToggled, which sets the fit flag and
     * clears currentUserId. The two calls after it turn the flag off again and mark the tapped
     * friend. The camera zooms to level 15.
     */
    private void onUserSelected(User user) {
        if (user != null && user.getLocation() != null) {
            Location userLocation = user.getLocation();
            LatLng position = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            binding.menuToggle.setChecked(false);
            setShouldFitBounds(false);
            viewModel.setLoading(false);
            if (map != null) {
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 15.0F));
            }
        }
        // A friend without a location is still highlighted, but the camera does not move.
        if (user != null) {
            setCurrentUser(user.getUid());
        }
    }

    private void setCurrentUser(String userId) {
        currentUserId = userId;
        friendsAdapter.setSelectedUid(currentUserId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A restored or earlier selection is only highlighted again. Otherwise, when not
        // following, the signed-in user is selected once, so the map opens on them.
        if (currentUserId != null) {
            friendsAdapter.setSelectedUid(currentUserId);
        } else {
            if (!binding.menuToggle.isChecked()) {
                disposables.add(repository.getCurrentUser().take(1L).subscribe(this::onUserSelected));
            } else {
                binding.menuToggle.setChecked(true);
            }
        }
    }

    /**
     * Turning following on shows loading and fits the current pins now, and the raised flag also
     * fits the next list. Turning it off raises the flag too, so onUserSelected lowers it right
     * after. Both directions clear the selection.
     */
    private void setLocationTracking(boolean isActive) {
        setShouldFitBounds(true);
        viewModel.setLoading(isActive);

        if (isActive && markerCollection != null) {
            fitMapBounds(markerCollection.getMarkers());
        }

        setCurrentUser(null);
    }

    /**
     * True requests fine location updates; false schedules coarse location.
     */
    private void updateLocationUpdates(Boolean signedIn) {
        if (signedIn) {
            locationScheduler.requestLocationUpdates();
        } else {
            locationScheduler.scheduleCoarseLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While started, each true from location-enabled checks the current fine-location grant
        // again. False values are dropped by the filter.
        locationSetting = repository.isLocationEnabled()
                .filter(FindFriendsFragment::isLocationGranted)
                .subscribe(this::onPermissionChanged);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart subscribes again.
        locationSetting.dispose();
    }

    /**
     * Filter predicate that lets only true values through.
     */
    private static boolean isLocationGranted(Boolean signedIn) throws Exception {
        return signedIn;
    }

    /**
     * Ignores the emitted value and reads the current grant of the fine-location permission
     * instead.
     */
    private void onPermissionChanged(Boolean signedIn) throws Exception {
        updateLocationUpdates(permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private void showSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_title_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.settings_title, this::openAppSettings)
                .setNegativeButton(R.string.settings_close, FindFriendsFragment::dismissDialog)
                .create()
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with the app's own package name opens this app's details page in system
        // settings.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivity(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

    private void fitMapBounds(Collection<com.google.android.gms.maps.model.Marker> markers) {
        // LatLngBounds.Builder.build() throws when no point was included, so an empty collection
        // returns early. A single marker gives zero-size bounds, which the camera centres on.
        if (markers.isEmpty()) {
            return;
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (com.google.android.gms.maps.model.Marker marker : markers) {
            boundsBuilder.include(marker.getPosition());
        }

        // The padding in pixels comes from the map_bounds_margin dimension.
        com.google.android.gms.maps.CameraUpdate bounds = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), (int) getResources().getDimension(R.dimen.map_bounds_margin));

        map.animateCamera(bounds);
    }

    @Override
    public void onCircleSelected(MyCirclesDialogFragment dialog, Circle circle) {
        // Checking the toggle runs setLocationTracking(true), so the new circle's pins are fitted
        // once they arrive.
        viewModel.selectCircle(circle);
        binding.menuToggle.setChecked(true);
        dialog.dismiss();
    }

    private void showCirclesDialog() {
        // Skips the dialog when the fragment has no activity. The target fragment lets the dialog
        // call onCircleSelected back.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            MyCirclesDialogFragment dialogFragment = MyCirclesDialogFragment.newInstance();
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "MyCirclesView");
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.map = googleMap;
        markerManager = new MarkerInfoWindowRegistry(this.map);
        markerCollection = markerManager.newGroup();
        markerCollection.setInfoWindowAdapter(infoWindowHelper);
        markerCollection.setOnInfoWindowClickListener(this::onMarkerClicked);

        if (this.map != null) {
            this.map.setMyLocationEnabled(true);
            map.setInfoWindowAdapter(markerManager);
            map.setOnInfoWindowClickListener(markerManager);
        }
    }

    private void onMarkerClicked(com.google.android.gms.maps.model.Marker marker) {
        // The tag is the Pair written in showPins, whose first element is the user's uid.
        android.support.v4.util.Pair markerTag = (android.support.v4.util.Pair) marker.getTag();
        if (markerTag != null) {
            showInfoDialog((String) markerTag.first);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the map never became ready.
        if (markerCollection != null) {
            markerCollection.clear();
        }
        disposables.dispose();

        // Cancels image loads so no MarkerIconTarget is left pointing at a cleared marker.
        picasso.cancelTag("pins");
    }

    public static Fragment newInstance() {
        return new FindFriendsFragment();
    }

    private boolean shouldFitBounds() {
        return shouldFitBounds;
    }

    private void setShouldFitBounds(boolean shouldFitBounds) {
        this.shouldFitBounds = shouldFitBounds;
    }

    private void showInfoDialog(String userId) {
        // Clicking the positive button passes the captured uid on to onInfoConfirmed.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.info_window_title)
                .setMessage(R.string.info_window_message)
                .setCancelable(false)
                .setPositiveButton(R.string.info_window_confirm, (dialog, which) -> this.onInfoConfirmed(userId, dialog, which))
                .setNegativeButton(R.string.info_window_cancel, FindFriendsFragment::onInfoCancelled)
                .create()
                .show();
    }

    private void onInfoConfirmed(String userId, DialogInterface dialog, int which) {
        // Subscribed with no handlers. It sits in disposables, so it is cut off if the view is
        // destroyed first.
        disposables.add(viewModel.blockUser(userId)
                .subscribe());
        dialog.dismiss();
    }

    private static void onInfoCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
