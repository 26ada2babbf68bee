/*
 * Uploads three bytes with RxPhoneAuthKt.uploadStream to a Firebase Storage reference. It checks
 * that exactly one TaskSnapshot is emitted before completion and that its download URL holds those
 * bytes. The main looper is idled so the upload callbacks run before the observer is read.
 */
package pelriTia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import io.reactivex.observers.TestObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxPhoneAuthKtTest {

    @Test
    public void uploadEmitsTheSnapshotWithItsDownloadUrlThenCompletes() throws Exception {
        byte[] photo = {1, 2, 3};
        // Same path pattern the account screen uses for a user's small photo, here for uid u1.
        TestObserver<UploadTask.TaskSnapshot> upload = RxPhoneAuthKt.uploadStream(
                FirebaseStorage.getInstance().getReference().child("/users/u1/u1_54"), new ByteArrayInputStream(photo)).test();
        shadowOf(Looper.getMainLooper()).idle();

        upload.assertComplete();
        assertEquals(1, upload.valueCount());
        // In this environment the download URL is a file: URL, so its path can be read straight
        // from disk below.
        assertEquals("file", upload.values().get(0).getDownloadUrl().getScheme());
        assertArrayEquals(photo, Files.readAllBytes(new File(upload.values().get(0).getDownloadUrl().getPath()).toPath()));
    }
}
