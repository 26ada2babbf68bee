/*
 * Holds one palm reading record, built either from a database snapshot or from a Parcel, and
 * written back to a Parcel so it can pass between Android components. The Parcel constructor and
 * writeToParcel share one field order (uid, palmImage, status, createdAt). The nested image is
 * parceled by StorageMediaObject's own code.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.DataSnapshot

data class PalmReading(
    var palmImage: StorageMediaObject? = null,
    var status: String? = null,
    var createdAt: String? = null,
    var uid: String? = null
) : Parcelable
{
    /** [Parcelable] implementation */
    private constructor(source: Parcel) : this() {
        // The read order must match writeToParcel exactly, because Parcel values carry no names
        // and a mismatch would shift every later field.
        uid = source.readString()
        palmImage = source.readParcelable(StorageMediaObject::class.java.classLoader)
        status = source.readString()
        createdAt = source.readString()
    }

    /** Reads the key and the fields from a database snapshot */
    constructor(snapshot: DataSnapshot) : this() {
        // The uid is the snapshot's key, not a child value, so it is never read from a "uid"
        // child.
        uid = snapshot.key
        palmImage = snapshot.child("palmImage").getValue(StorageMediaObject::class.java)
        status = snapshot.child("status").getValue(String::class.java)
        createdAt = snapshot.child("createdAt").getValue(String::class.java)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uid)
        writeParcelable(palmImage, 0)
        writeString(status)
        writeString(createdAt)
    }


    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PalmReading> = object : Parcelable.Creator<PalmReading> {
            override fun createFromParcel(source: Parcel): PalmReading = PalmReading(source)
            override fun newArray(size: Int): Array<PalmReading?> = arrayOfNulls(size)
        }
    }
}
