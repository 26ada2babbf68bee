/*
 * Loads images from content URIs at reduced size, creates timestamped JPEG files in the app's
 * external pictures directory, and turns bitmaps upright using their EXIF orientation tag.
 * decodeSampledBitmap opens the URI twice, first reading only the dimensions and then decoding
 * with a sample size derived from them. rotateBitmapByExif opens the URI again on its own to read
 * the orientation, so it can be applied to a bitmap decoded from the same URI.
 */
package pelriTia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageUtils {
  // Largest power-of-two sample size that keeps both dimensions at or above the requested size
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;
    // Example: a 4000x3000 image with a 1000x750 request halves to 2000x1500, then the loop
    // doubles the size to 2 and 4 while 2000/n and 1500/n stay at or above the request, stopping
    // before 8, so 4 is returned and the decode comes out 1000x750. If neither dimension exceeds
    // the request, 1 keeps full size.
    if (height > reqHeight || width > reqWidth) {
      height /= 2;
      width /= 2;
      while (height / inSampleSize >= reqHeight && width / inSampleSize >= reqWidth) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  public static Bitmap decodeSampledBitmap(ContentResolver contentResolver, Uri uri, int reqWidth, int reqHeight) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight without
    // allocating pixels; that pass consumes the stream, which is why the URI is opened again for
    // the real decode.
    options.inJustDecodeBounds = true;
    try (InputStream bounds = contentResolver.openInputStream(uri)) {
      BitmapFactory.decodeStream(bounds, null, options);
    }
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    try (InputStream image = contentResolver.openInputStream(uri)) {
      // BitmapFactory.decodeStream returns null when the data cannot be decoded, so callers can
      // receive null here.
      return BitmapFactory.decodeStream(image, null, options);
    }
  }

  public static File createImageFile(Activity activity) {
    File file;
    // The timestamp has one-second precision; createTempFile adds its own generated characters
    // before the .jpg suffix, so two files made in the same second still get distinct names.
    String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("IMG_");
    stringBuilder.append(format);
    stringBuilder.append("_");
    format = stringBuilder.toString();
    // getExternalFilesDir can return null when shared storage is unavailable, and createTempFile
    // then falls back to the default temporary directory.
    File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    try {
      file = File.createTempFile(format, ".jpg", storageDir);
    } catch (IOException e) {
      e.printStackTrace();
      // On failure the caller gets null instead of an exception and must check for it.
      file = null;
    }
    return file;
  }

  public static Bitmap rotateBitmapByExif(Context context, Bitmap bitmap, Uri uri) {
    int exifRotation = getExifRotation(context, uri);
    // Zero covers both an upright image and every orientation not mapped below, including mirrored
    // ones, so the original bitmap is returned unchanged with no copy made.
    if (exifRotation != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate((float) exifRotation);
      // For 90 and 270 degrees the new bitmap has width and height swapped; the source bitmap is
      // not recycled, so the caller still holds both.
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    return bitmap;
  }

  // Maps the EXIF orientation tag to a rotation in degrees
  private static int getExifRotation(Context context, Uri uri) {
    ContentResolver contentResolver = context.getContentResolver();
    InputStream stream = null;
    int orientation;
    try {
      stream = contentResolver.openInputStream(uri);
      // A missing tag reads as ORIENTATION_UNDEFINED, which falls through to 0 below.
      orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    } catch (IOException e) {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException closeError) {
        }
      }
      // An unreadable stream or EXIF block counts as no rotation rather than failing the image
      // load.
      return 0;
    } catch (Throwable th) {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException closeError) {
        }
      }
      // Any other throwable is rethrown after the stream is closed.
      throw th;
    }
    // Each branch closes the stream before returning: ROTATE_180 gives 180, ROTATE_90 gives 90,
    // ROTATE_270 gives 270, and every other value gives 0.
    if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
      if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
        if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
            }
          }
          return 0;
        }
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException e) {
          }
        }
        return 270;
      }
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
      return 90;
    }
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
      }
    }
    return 180;
  }
}
