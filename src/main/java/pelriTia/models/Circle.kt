/*
 * Circle model that Android can pass in Bundles and Intents as a Parcelable; the Parcel
 * constructor must read the fields in exactly the order that writeToParcel writes them.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable

data class Circle(var id: String? = null,
                  var name: String? = null,
                  var locationSharing: Boolean = false,
                  var ownerId: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() == 1,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag travels as an Int, 1 for true and 0 for false, and the reader maps only 1 to
        // true.
        parcel.writeInt(if (locationSharing) 1 else 0)
        parcel.writeString(ownerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Circle> {
        override fun createFromParcel(parcel: Parcel): Circle {
            return Circle(parcel)
        }

        override fun newArray(size: Int): Array<Circle?> {
            return arrayOfNulls(size)
        }
    }
}
