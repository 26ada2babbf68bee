package pelriTia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import kotlin.b.a.b_2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The parcel order differs from the field order. The constructor and writeToParcel must read and
 * write in exactly the same sequence.
 */
@Getter
@Setter
@NoArgsConstructor
public final class Country implements Parcelable {

    // **********************************************
    // Body
    // **********************************************

    @c_2(a = "name")
    @a_2
    private String name;

    @c_2(a = "e164_cc")
    @a_2
    private String e164Cc;

    @c_2(a = "iso2_cc")
    @a_2
    private String iso2Cc;

    @c_2(a = "e164_sc")
    @a_2
    private Integer e164Sc;

    @c_2(a = "geographic")
    @a_2
    private Boolean geographic;

    @c_2(a = "level")
    @a_2
    private Integer level;

    @c_2(a = "example")
    @a_2
    private String example;

    @c_2(a = "display_name")
    @a_2
    private String displayName;

    @c_2(a = "full_example_with_plus_sign")
    @a_2
    private String fullExampleWithPlusSign;

    @c_2(a = "display_name_no_e164_cc")
    @a_2
    private String displayNameNoE164Cc;

    @c_2(a = "e164_key")
    @a_2
    private String e164Key;

    // **********************************************
    // Parcelable
    // **********************************************

    public Country(Parcel parcel) {
        this();

        kotlin.b.a.c_2.b(parcel, "parcel");
        e164Cc = parcel.readString();
        iso2Cc = parcel.readString();

        // Nullable numbers and flags use readValue and writeValue so that null survives the round
        // trip. Any value of another type also becomes null.
        Object e164ScValue = parcel.readValue(Integer.TYPE.getClassLoader());
        e164Sc = e164ScValue instanceof Integer ? (Integer)e164ScValue : null;

        Object geographicValue = parcel.readValue(Boolean.TYPE.getClassLoader());
        geographic = geographicValue instanceof Boolean ? (Boolean)geographicValue : null;

        Object levelValue = parcel.readValue(Integer.TYPE.getClassLoader());
        level = levelValue instanceof Integer ? (Integer)levelValue : null;

        // name is sixth in the parcel, after the three nullable values, even though it is declared
        // first.
        name = parcel.readString();
        example = parcel.readString();
        displayName = parcel.readString();
        fullExampleWithPlusSign = parcel.readString();
        displayNameNoE164Cc = parcel.readString();
        e164Key = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        kotlin.b.a.c_2.b(parcel, "parcel");
        // Keep this order matched to the Country(Parcel) constructor. Adding a field means
        // appending it in both places at the same position.
        parcel.writeString(e164Cc);
        parcel.writeString(iso2Cc);
        parcel.writeValue(e164Sc);
        parcel.writeValue(geographic);
        parcel.writeValue(level);
        parcel.writeString(name);
        parcel.writeString(example);
        parcel.writeString(displayName);
        parcel.writeString(fullExampleWithPlusSign);
        parcel.writeString(displayNameNoE164Cc);
        parcel.writeString(e164Key);
    }

    /**
     * The marker argument is ignored, and null is passed for it here.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    public static final class CREATOR implements Parcelable.Creator<Country>{

        private CREATOR() {}

        public CREATOR(b_2 marker) {
            this();
        }

        @Override
        public Country createFromParcel(Parcel parcel) {
            kotlin.b.a.c_2.b(parcel, "parcel");
            return new Country(parcel);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    }
}
