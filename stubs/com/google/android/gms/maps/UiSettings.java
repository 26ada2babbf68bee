// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps; play-services-maps is served only for AndroidX):
// the map's on-screen controls, kept as flags by this plain map.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
}
