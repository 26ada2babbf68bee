/*
 * Writes a User with a uid and display name to a Parcel and checks that CREATOR rebuilds an object
 * equal to it.
 */
package pelriTia.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserTest {

    @Test
    public void aUserPassedThroughAParcelKeepsItsUid() {
        User user = new User();
        user.setUid("u1");
        user.setDisplayName("Ann");
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        // The comparison goes through User.equals on the rebuilt object.
        assertEquals(user, User.CREATOR.createFromParcel(parcel));
    }
}
