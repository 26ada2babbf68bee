/*
 * Supplies one view, inflated once and shared by all markers, as the info window for map markers.
 * It returns null from getInfoWindow for the marker whose tag pair holds the current user's id.
 */
package pelriTia.view;

import android.app.Activity;
import android.view.View;

import com.pelriTia.R;

import pelriTia.models.User;

public class MapInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
  private final View infoWindowView;
  private User user;

  MapInfoWindowAdapter(Activity ctx) {
    infoWindowView = ctx.getLayoutInflater().inflate(R.layout.info_window_view, null);
  }

  @Override
  public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
    return null;
  }

  @Override
  public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
    // Tags are expected to be a Pair whose first element is a user id string. A missing tag or an
    // unset user falls through to the shared view.
    android.support.v4.util.Pair pair = (android.support.v4.util.Pair) marker.getTag();

    // No info window for the marker of the current user
    if (pair != null && pair.first != null && user != null && ((String) pair.first).equals(user.getUid())) {
      return null;
    }

    return infoWindowView;
  }

  public void setUser(User user){
    this.user = user;
  }
}
