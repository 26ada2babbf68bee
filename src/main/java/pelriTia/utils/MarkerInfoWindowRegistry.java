/*
 * Lets separate sets of Google Map markers each supply their own info window adapter and click
 * listener, although a map takes only one of each. When installed on the map as both, every
 * callback looks up the marker's group in groupsByMarker and forwards to that group's handler,
 * doing nothing when the marker has no group or the group has no handler. Only markers added
 * through MarkerGroup.addMarker are routed.
 */
package pelriTia.utils;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarkerInfoWindowRegistry implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
  private final Map<String, MarkerGroup> groupsById = new HashMap<>();
  /**
   * Entries are added by addMarker and removed by clear; a marker removed from the map by other
   * means keeps its entry.
   */
  private final Map<Marker, MarkerGroup> groupsByMarker = new HashMap<>();
  private final GoogleMap map;

  /**
   * Being an inner class, each group reaches the registry's map and its shared lookup table.
   */
  public class MarkerGroup {
    private GoogleMap.OnInfoWindowClickListener clickListener;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;
    private final Set<Marker> markers = new HashSet<>();

    public Marker addMarker(MarkerOptions markerOptions) {
      Marker marker = MarkerInfoWindowRegistry.this.map.addMarker(markerOptions);
      this.markers.add(marker);
      MarkerInfoWindowRegistry.this.groupsByMarker.put(marker, this);
      return marker;
    }

    public void clear() {
      // Each marker leaves both the map and the shared lookup before the local set is emptied, so
      // later callbacks for those markers find no group.
      for (Marker marker : this.markers) {
        marker.remove();
        MarkerInfoWindowRegistry.this.groupsByMarker.remove(marker);
      }
      this.markers.clear();
    }

    public Collection<Marker> getMarkers() {
      // A read-only view over the live set, so it reflects later additions and clears.
      return Collections.unmodifiableCollection(this.markers);
    }

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
      this.clickListener = listener;
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
      this.infoWindowAdapter = adapter;
    }
  }

  public MarkerInfoWindowRegistry(GoogleMap map) {
    this.map = map;
  }

  public MarkerGroup newGroup() {
    return new MarkerGroup();
  }

  @Override
  public View getInfoWindow(Marker marker) {
    MarkerGroup group = this.groupsByMarker.get(marker);
    // Returning null lets the map fall back to getInfoContents and then to its default window, per
    // the Maps InfoWindowAdapter contract.
    return (group == null || group.infoWindowAdapter == null) ? null : group.infoWindowAdapter.getInfoWindow(marker);
  }

  @Override
  public View getInfoContents(Marker marker) {
    MarkerGroup group = this.groupsByMarker.get(marker);
    return (group == null || group.infoWindowAdapter == null) ? null : group.infoWindowAdapter.getInfoContents(marker);
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
    MarkerGroup group = this.groupsByMarker.get(marker);
    if (group != null && group.clickListener != null) {
      group.clickListener.onInfoWindowClick(marker);
    }
  }
}
