/*
 * Holds one country's dialing and naming data, filled by Gson from the JSON keys named in
 * @SerializedName, with Lombok generating getters, setters and a no-argument constructor. It can
 * also be passed as a Parcelable: writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package pelriTia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public final class Country implements Parcelable {

    // **********************************************
    // Body
    // **********************************************

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Field names mirror the JSON keys; a key absent from the JSON leaves its field null.
     */
    @SerializedName("e164_cc")
    @Expose
    private String e164Cc;

    @SerializedName("iso2_cc")
    @Expose
    private String iso2Cc;

    @SerializedName("e164_sc")
    @Expose
    private Integer e164Sc;

    @SerializedName("geographic")
    @Expose
    private Boolean geographic;

    @SerializedName("level")
    @Expose
    private Integer level;

    @SerializedName("example")
    @Expose
    private String example;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("full_example_with_plus_sign")
    @Expose
    private String fullExampleWithPlusSign;

    @SerializedName("display_name_no_e164_cc")
    @Expose
    private String displayNameNoE164Cc;

    @SerializedName("e164_key")
    @Expose
    private String e164Key;

    // **********************************************
    // Parcelable
    // **********************************************

    public Country(Parcel parcel) {
        // Runs the Lombok no-argument constructor first, then fills every field from the parcel;
        // the read order must match writeToParcel exactly, or values land in the wrong fields.
        this();

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        e164Cc = parcel.readString();
        iso2Cc = parcel.readString();

        // The three boxed fields travel as tagged values, so null survives the round trip;
        // anything read back that is not of the expected type also becomes null.
        Object e164ScValue = parcel.readValue(Integer.TYPE.getClassLoader());
        e164Sc = e164ScValue instanceof Integer ? (Integer)e164ScValue : null;

        Object geographicValue = parcel.readValue(Boolean.TYPE.getClassLoader());
        geographic = geographicValue instanceof Boolean ? (Boolean)geographicValue : null;

        Object levelValue = parcel.readValue(Integer.TYPE.getClassLoader());
        level = levelValue instanceof Integer ? (Integer)levelValue : null;

        name = parcel.readString();
        example = parcel.readString();
        displayName = parcel.readString();
        fullExampleWithPlusSign = parcel.readString();
        displayNameNoE164Cc = parcel.readString();
        e164Key = parcel.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parcel, "parcel");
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
     * Android looks up this public static CREATOR field by name to rebuild Country objects; the
     * marker constructor just delegates to the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    public static final class CREATOR implements Parcelable.Creator<Country>{

        private CREATOR() {}

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Country createFromParcel(Parcel parcel) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new Country(parcel);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    }
}
