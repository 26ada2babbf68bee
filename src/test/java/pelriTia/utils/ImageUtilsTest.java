/*
 * Checks that ImageUtils.decodeSampledBitmap reads a content: Uri at a reduced sample size and
 * closes every stream it opens. A 960 by 720 JPEG is served through the Robolectric
 * ContentResolver shadow. Each supplied stream counts its close calls.
 */
package pelriTia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUtilsTest {

    @Test
    public void aPhotoIsReadAtItsSampleSizeAndBothStreamsAreClosed() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // 960 by 720 px source encoded as JPEG at quality 90; only the width is checked later.
        Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse("content://photos/1");
        AtomicInteger closed = new AtomicInteger();
        // The supplier builds a new stream on each open, so every open is counted separately by
        // close().
        shadowOf(resolver).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()) {
            @Override
            public void close() {
                closed.incrementAndGet();
            }
        });

        // With a 240 px bound, a sample of 4 would give 960/4 = 240, not above the bound, so a
        // sample of 2 is used, giving 480.
        assertEquals(480, ImageUtils.decodeSampledBitmap(resolver, photo, 240, 240).getWidth());
        // Two closes: each of the two streams the decoder opened on the Uri was closed.
        assertEquals(2, closed.get());
    }
}
