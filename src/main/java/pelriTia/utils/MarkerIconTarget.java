/*
 * Acts as a Picasso image target that turns a downloaded photo into a map marker icon by drawing
 * it over a bundled marker background. It holds the marker only weakly, while the marker's Pair
 * tag holds the target in its second slot during the load. When the bitmap arrives, the composed
 * icon replaces the marker's icon, the tag's second slot is set to null to release the target, and
 * the weak reference is cleared.
 */
package pelriTia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.pelriTia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class MarkerIconTarget implements Target {
    private final WeakReference<Marker> markerRef;
    private final Resources resources;
    private final float photoMargin;

    public MarkerIconTarget(Marker marker, Resources resources) {
        // Keep this target strongly referenced through the marker's tag while loading
        Pair pair = (Pair) marker.getTag();
        // The tag's first element is carried over so whatever data it holds survives; a marker
        // with no tag does not hold the target at all.
        if (pair != null) {
            marker.setTag(Pair.create(pair.first, this));
        }
        this.markerRef = new WeakReference<>(marker);
        this.resources = resources;
        // Read once, in pixels; it is the offset from the background's top-left corner at which
        // the photo is drawn.
        this.photoMargin = resources.getDimension(R.dimen.marker_photo_margin);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Marker marker = this.markerRef.get();
        // A null marker means it was collected or this target already delivered once, and the
        // photo is then discarded.
        if (marker != null) {
            Bitmap bg = BitmapFactory.decodeResource(this.resources, R.drawable.ic_marker_bg);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(composeMarkerIcon(bg, bitmap)));
            // The decoded background is only needed while composing, so it is recycled at once;
            // the composed icon is a separate bitmap.
            bg.recycle();
            Pair pair = (Pair) marker.getTag();
            if (pair != null) {
                marker.setTag(Pair.create(pair.first, null));
            }
            this.markerRef.clear();
        }
    }

    private Bitmap composeMarkerIcon(Bitmap background, Bitmap photo) {
        // The result takes the background's size and config, so any part of the photo beyond the
        // background's right or bottom edge is cut off.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(photo, this.photoMargin, this.photoMargin, null);
        return result;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }
}
