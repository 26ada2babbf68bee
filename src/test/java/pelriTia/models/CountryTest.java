/*
 * Writes a Country to a Parcel and rebuilds it with CREATOR, checking that name, E.164 calling
 * code and ISO-2 code come back unchanged.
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
public class CountryTest {

    @Test
    public void countrySurvivesTheParcelThatCarriesItBetweenScreens() {
        Country country = new Country();
        country.setName("Sweden");
        country.setE164Cc("46");
        country.setIso2Cc("SE");
        Parcel parcel = Parcel.obtain();
        country.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, createFromParcel would start reading past the written
        // data.
        parcel.setDataPosition(0);

        Country copy = Country.CREATOR.createFromParcel(parcel);

        assertEquals("Sweden", copy.getName());
        assertEquals("46", copy.getE164Cc());
        assertEquals("SE", copy.getIso2Cc());
    }
}
