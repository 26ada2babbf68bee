/*
 * Contact model that can be passed between Android components as a Parcelable; writeToParcel and
 * the Parcel constructor must use the same field order: name, new-contact flag, thumbnail, phone
 * numbers, section.
 */
package pelriTia.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Contact(var name: String? = null,
                   var thumbnail: Uri? = null,
                   var phoneNumbers: Set<String> = emptySet(),
                   var isNewContact: Boolean? = false,
                   var section: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()) {
        // Read back in the same order as writeToParcel writes
        isNewContact = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        thumbnail = parcel.readParcelable(Uri::class.java.classLoader)
        // A null array from the parcel becomes an empty set, so phoneNumbers is never null after
        // unparceling.
        val array = parcel.createStringArray() ?: emptyArray<String>()
        phoneNumbers = array.toSet()
        section = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // writeValue tags the value's type, so a null isNewContact or section comes back as null
        // instead of being forced to a primitive default.
        parcel.writeValue(isNewContact)
        parcel.writeParcelable(thumbnail, 0)
        parcel.writeStringArray(phoneNumbers.toTypedArray())
        parcel.writeValue(section)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
