// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps; play-services-maps is served only for
// AndroidX): told by SupportMapFragment.getMapAsync when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
