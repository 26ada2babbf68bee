// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model; play-services-maps is served only for AndroidX):
// a pin kept by its GoogleMap, with position, icon and tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final Remover remover;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;

    /** How a marker leaves the map that holds it. */
    public interface Remover {
        void remove(Marker marker);
    }

    public Marker(MarkerOptions options, Remover remover) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        remover.remove(this);
    }
}
