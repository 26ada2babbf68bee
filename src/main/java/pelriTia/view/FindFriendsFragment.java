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

/**
 * Map screen that shows the members of the selected circle twice: as map pins and as a horizontal
 * strip of photos. Picking someone in the strip centres the map on them.
 */
public final class FindFriendsFragment extends BaseFragment implements com.google.android.gms.maps.e, MyCirclesDialogFragment.CircleSelectListener {
    private MarkerInfoWindowRegistry markerManager;
    private MarkerInfoWindowRegistry.MarkerGroup markerCollection;
    private FriendsAdapter friendsAdapter;
    private com.google.android.gms.maps.c_2 map;
    private com.d.a.b_2 permissions;

    AuthRepository repository;
    LocationScheduler loadingController;
    public FindFriendsViewModel viewModel;
    public com.squareup.picasso.t picasso;
    public pl.charmas.android.reactivelocation2.a_2 reactiveLocation;

    /**
     * Bundle key for the selected user's id. A missing or null value means nobody is selected.
     */
    private static final String CURRENT_USER_ID = "CURRENT_USER_ID";

    private io.reactivex.b.b_2 disposables;
    public CircleListBinding binding;
    private MapInfoWindowAdapter infoWindowHelper;

    /**
     * While true, the next pin list frames every pin once and then clears the flag. An empty list
     * also clears it, even though the camera does not move.
     */
    private boolean shouldFitBounds = true;

    private String currentUserId;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (savedInstanceState != null) {
            currentUserId = savedInstanceState.getString(CURRENT_USER_ID);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = (Activity) Objects.requireNonNull(p());
        permissions = new com.d.a.b_2(activity);

        binding = android.databinding.f.a(inflater, R.layout.find_friends_view, container, false);
        binding.setViewModel(viewModel);

        disposables = new io.reactivex.b.b_2();

        f(true);

        // The map arrives later through a(GoogleMap). Until then markerManager is null, and
        // showPins only fills the strip.
        SupportMapFragment mapFragment = (SupportMapFragment) s().a(R.id.map);
        mapFragment.a((com.google.android.gms.maps.e) this);

        return binding.e();
    }

    @Override
    public void a(Context context) {
        dagger.android.a.a_2.a(this);
        super.a(context);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        outState.putString(CURRENT_USER_ID, currentUserId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void a(View view, Bundle savedState) {
        super.a(view, savedState);

        RecyclerView friendsView = view.findViewById(R.id.friends);
        Activity activity = (Activity) Objects.requireNonNull(p());

        infoWindowHelper = new MapInfoWindowAdapter(activity);

        android.support.v4.app.g activity1 = p();
        friendsView.setLayoutManager(new LinearLayoutManager(activity1, LinearLayoutManager.HORIZONTAL, false));

        Context context = Objects.requireNonNull(n());

        friendsAdapter = new FriendsAdapter(picasso, context);

        binding.addIcon.setOnClickListener(this::onFilterClicked);
        binding.downIcon.setOnClickListener(this::onCirclesClicked);
        binding.toolbarTitle.setOnClickListener(this::onMyCirclesClicked);
        binding.backButton.setOnClickListener(this::onRefreshClicked);

        friendsView.setAdapter(friendsAdapter);

        // Every subscription goes into disposables, and i() ends them all together.
        disposables.a(repository.getCurrentUser().b(this::showUserInfo));

        disposables.a(viewModel.getUsers().b(this::showPins));

        friendsAdapter.setOnFriendClickListener(this::onUserSelected);

        binding.menuToggle.setOnTouchListener(this::onLocationTouch);
        binding.menuToggle.setOnCheckedChangeListener(this::onFollowToggled);

        // Only true auth states pass this filter. Each one runs the sign-in, permission and
        // location-settings chain, and the result chooses precise or coarse location updates.
        disposables.a(repository.observeAuthState()
                .filter(FindFriendsFragment::isEnabled)
                .toFlowable(io.reactivex.a_2.LATEST)
                .a(1L)
                .g(this::watchLocationEnabled)
                .b(this::updateLocationUpdates));
    }

    private void onFilterClicked(View view) {
        getMainActivity().showProfile();
    }

    private void onCirclesClicked(View view) {
        showCirclesDialog();
    }

    private void onMyCirclesClicked(View view) {
        showCirclesDialog();
    }

    private void onRefreshClicked(View view) {
        getMainActivity().showPremium();
    }

    private void showUserInfo(User user) throws Exception {
        infoWindowHelper.setUser(user);
    }

    /**
     * Replaces the strip contents. Once the map is ready, it also rebuilds every pin from scratch.
     */
    private void showPins(List<User> users) throws Exception {
        friendsAdapter.setFriends(users);

        // drop image loads still pending for the previous markers
        picasso.a((Object) "pins");

        if (markerManager != null) {
            Objects.requireNonNull(markerCollection);
            markerCollection.clear();

            // Users without a location stay in the strip but get no pin.
            for (User user : users) {
                Location userLocation = user.getLocation();
                if (userLocation != null) {
                    LatLng position = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    com.google.android.gms.maps.model.c_2 marker = markerCollection.addMarker(new com.google.android.gms.maps.model.d_2()
                            .a(position)
                            .a(com.google.android.gms.maps.model.b_2.a(R.drawable.ic_marker_placeholder_bg)));
                    // Tags the pin with a pair whose first item is the uid; onMarkerClicked reads
                    // it back from there.
                    marker.a(android.support.v4.e.j.a(user.getUid(), null));

                    Photo thumb = user.getPhoto();
                    if (thumb != null) {
                        // Loads are tagged "pins" so they can all be cancelled in one call, both
                        // here and in i().
                        picasso.a(thumb.getSmall())
                                .a("pins")
                                .a((int) q().getDimension(R.dimen.my_circles_margins), (int) q().getDimension(R.dimen.my_circles_margins))
                                .e()
                                .a(new b.a.a.a.a_2())
                                .f()
                                .a(new MarkerIconTarget(marker, q()));
                    }
                }
            }

            if (shouldFitBounds()) {
                setShouldFitBounds(false);
                fitMapBounds(markerCollection.getMarkers());
            }
        }
    }

    /**
     * Returning true swallows touches while the toggle is checked. This means a tap can only
     * switch tracking on, and only code (onUserSelected) switches it off.
     */
    private boolean onLocationTouch(View v, MotionEvent event) {
        return binding.menuToggle.isChecked();
    }

    private void onFollowToggled(CompoundButton buttonView, boolean isChecked) {
        setLocationTracking(isChecked);
    }

    /**
     * Passes only true values; a null Boolean would throw while unboxing.
     */
    private static boolean isEnabled(Boolean value) throws Exception {
        return value;
    }

    /**
     * Holds the chain back until the user is signed in, then asks for fine location.
     */
    private org.a.a_2<Boolean> watchLocationEnabled(Boolean authState) throws Exception {
        return repository.isSignedIn()
                .a(FindFriendsFragment::isEnabledValue)
                .c()
                .g(this::requestLocationPermission);
    }

    private static boolean isEnabledValue(Boolean isSignedIn) throws Exception {
        return isSignedIn;
    }

    private org.a.a_2<Boolean> requestLocationPermission(Boolean signedIn) throws Exception {
        return permissions.b(Manifest.permission.ACCESS_FINE_LOCATION)
                .doOnNext(this::onPermissionResult)
                .flatMap(this::checkLocationSettings)
                .toFlowable(io.reactivex.a_2.LATEST);
    }

    private void onPermissionResult(com.d.a.a_2 value) throws Exception {
        if (value.c) {
            showSettingsDialog();
        }
    }

    /**
     * Without the permission the chain yields false, which leads to coarse updates. With it,
     * onLocationSettingsResult always yields true, so precise updates are requested even when the
     * settings check did not succeed.
     */
    private io.reactivex.w<Boolean> checkLocationSettings(com.d.a.a_2 permission) throws Exception {
        if (!permission.b) {
            return io.reactivex.r.just(false);
        }
        return reactiveLocation.a(new com.google.android.gms.location.g.a_2().a(LocationRequest.a()).a())
                .map(this::onLocationSettingsResult);
    }

    private Boolean onLocationSettingsResult(com.google.android.gms.location.h locationResponse) throws Exception {
        Status status = locationResponse.a();
        if (!status.d()) {
            if (status.c()) {
                status.a(p(), 0);
            }
        }
        return true;
    }

    /**
     * Unchecking the toggle fires onFollowToggled, which turns the fit flag on and clears the
     * selection. So the flag reset and setCurrentUser must come after setChecked, or they would be
     * undone. Zoom level 15 is used for a single user.
     */
    private void onUserSelected(User user) {
        if (user != null && user.getLocation() != null) {
            Location userLocation = user.getLocation();
            LatLng position = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            binding.menuToggle.setChecked(false);
            setShouldFitBounds(false);
            viewModel.setLoading(false);
            map.b(com.google.android.gms.maps.b_2.a(position, 15.0F));
        }
        if (user != null) {
            setCurrentUser(user.getUid());
        }
    }

    /**
     * Passing null removes the highlight from the strip.
     */
    private void setCurrentUser(String userId) {
        currentUserId = userId;
        friendsAdapter.setSelectedUid(currentUserId);
    }

    @Override
    public void g() {
        super.g();

        // A restored selection wins. Without one and with tracking off, the signed-in user is
        // selected.
        if (currentUserId != null) {
            friendsAdapter.setSelectedUid(currentUserId);
        } else {
            if (!binding.menuToggle.isChecked()) {
                disposables.a(repository.getCurrentUser().a(1L).b(this::onUserSelected));
            } else {
                binding.menuToggle.setChecked(true);
            }
        }
    }

    /**
     * Switching tracking on frames the current pins straight away. In both directions the next pin
     * list frames again and the selection is cleared.
     */
    private void setLocationTracking(boolean isActive) {
        setShouldFitBounds(true);
        viewModel.setLoading(isActive);

        if (isActive && markerCollection != null) {
            fitMapBounds(markerCollection.getMarkers());
        }

        setCurrentUser(null);
    }

    private void updateLocationUpdates(Boolean signedIn) {
        // True requests location updates; false only schedules a coarse location.
        if (signedIn) {
            loadingController.requestLocationUpdates();
        } else {
            loadingController.scheduleCoarseLocation();
        }
    }

    @Override
    public void D() {
        super.D();
        disposables.a(repository.isSignedIn()
                .a(FindFriendsFragment::isLocationGranted)
                .b(this::onPermissionChanged));
    }

    private static boolean isLocationGranted(Boolean signedIn) throws Exception {
        return signedIn;
    }

    private void onPermissionChanged(Boolean signedIn) throws Exception {
        updateLocationUpdates(permissions.a(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private void showSettingsDialog() {
        // The dialog cannot be cancelled, so the user has to choose a button.
        new AlertDialog.Builder(p())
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
        // The "package:" URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + n().getPackageName()));
        a(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

    /**
     * An empty collection returns early and leaves the camera where it is. Otherwise all pins are
     * framed with map_bounds_margin as padding.
     */
    private void fitMapBounds(Collection<com.google.android.gms.maps.model.c_2> markers) {
        if (markers.isEmpty()) {
            return;
        }

        LatLngBounds.a_2 boundsBuilder = new LatLngBounds.a_2();

        for (com.google.android.gms.maps.model.c_2 marker : markers) {
            boundsBuilder.a(marker.b());
        }

        com.google.android.gms.maps.a_2 bounds = com.google.android.gms.maps.b_2.a(boundsBuilder.a(), (int) q().getDimension(R.dimen.map_bounds_margin));

        map.b(bounds);
    }

    @Override
    public void onCircleSelected(MyCirclesDialogFragment dialog, Circle circle) {
        viewModel.selectCircle(circle);
        binding.menuToggle.setChecked(true);
        dialog.c();
    }

    private void showCirclesDialog() {
        // Skipped when the fragment has no host, so a tap after detaching does nothing.
        if (p() != null && p().f() != null) {
            MyCirclesDialogFragment dialogFragment = MyCirclesDialogFragment.newInstance();
            dialogFragment.a(this, 0);
            dialogFragment.a(p().f(), "MyCirclesView");
        }
    }

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        this.map = googleMap;
        markerManager = new MarkerInfoWindowRegistry(this.map);
        markerCollection = markerManager.newGroup();
        markerCollection.setInfoWindowAdapter(infoWindowHelper);
        markerCollection.setOnInfoWindowClickListener(this::onMarkerClicked);

        if (this.map != null) {
            this.map.a(true);
            map.a((com.google.android.gms.maps.c_2.a_2) markerManager);
            map.a((com.google.android.gms.maps.c_2.b_2) markerManager);
        }
    }

    private void onMarkerClicked(com.google.android.gms.maps.model.c_2 marker) {
        // The tag may be null; then no dialog is shown.
        android.support.v4.e.j markerTag = (android.support.v4.e.j) marker.c();
        if (markerTag != null) {
            showInfoDialog((String) markerTag.a);
        }
    }

    @Override
    public void i() {
        super.i();
        if (markerCollection != null) {
            markerCollection.clear();
        }
        disposables.dispose();

        picasso.a((Object) "pins");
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

    /**
     * Sending a join request for the tapped user needs a confirmation first.
     */
    private void showInfoDialog(String userId) {
        new AlertDialog.Builder(n())
                .setTitle(R.string.info_window_title)
                .setMessage(R.string.info_window_message)
                .setCancelable(false)
                .setPositiveButton(R.string.info_window_confirm, (dialog, which) -> this.onInfoConfirmed(userId, dialog, which))
                .setNegativeButton(R.string.info_window_cancel, FindFriendsFragment::onInfoCancelled)
                .create()
                .show();
    }

    private void onInfoConfirmed(String userId, DialogInterface dialog, int which) {
        // The result is not used; the subscription lives in disposables only so that i() can end
        // it.
        disposables.a(viewModel.requestJoin(userId)
                .d());
        dialog.dismiss();
    }

    private static void onInfoCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
