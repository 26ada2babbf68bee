/*
 * User holds a person's profile and can be built empty from its defaults, from a Firebase
 * DataSnapshot, or from a Parcel. The snapshot constructor takes the uid from the snapshot key and
 * reads the other fields from named children. It builds a Location only when both coordinates are
 * present, and a Photo only when photoUrls exists. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor must read them back in that same order; CREATOR
 * connects the two.
 */
package pelriTia.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.DataSnapshot
import com.google.gson.annotations.SerializedName

// Model for a user
data class User(
        // UID is serialized as userId
        @SerializedName("userId")
        var uid: String? = null,
        var displayName: String? = null,
        var email: String? = null,
        var location: Location? = null,
        var phone: String? = null,
        var countryCode: String? = null,
        @SerializedName("photoUrls")
        var photo: Photo? = null) : Parcelable {

    // Parcelable "reconstructor", reads in the order writeToParcel writes
    private constructor(parcel: Parcel) : this() {
        this.uid = parcel.readString()
        this.displayName = parcel.readString()
        this.email = parcel.readString()
        this.phone = parcel.readString()
        // Location and Photo are read with their own class loaders because they were written as
        // parcelables, and a null that was written comes back as null.
        this.location = parcel.readParcelable(Location::class.java.classLoader)
        this.countryCode = parcel.readString()
        this.photo = parcel.readParcelable(Photo::class.java.classLoader)
    }

    // Convert a user snapshot from Firebase to a User instance
    constructor(user: DataSnapshot) : this() {
        // The uid comes from the snapshot key, not from a child field.
        this.uid = user.key
        this.displayName = user.child("displayName").getValue(String::class.java)
        this.email = user.child("email").getValue(String::class.java)
        // User may have no location yet
        val locationSnap = user.child("location")
        if (locationSnap.exists()) {
            // Convert Firebase's doubles to Location latitude/longitude
            val latitude = locationSnap.child("latitude").getValue(Double::class.java)
            val longitude = locationSnap.child("longitude").getValue(Double::class.java)
            // If either coordinate is missing, location stays null rather than holding a
            // half-filled point.
            if (latitude != null && longitude != null) {
                this.location = Location("")
                this.location?.latitude = latitude
                this.location?.longitude = longitude
            }
        }
        this.phone = user.child("phone").getValue(String::class.java)
        this.countryCode = user.child("countryCode").getValue(String::class.java)
        val photos = user.child("photoUrls")
        if (photos.exists()) {
            // Either URL may be null when its child is absent, but Photo is still created whenever
            // photoUrls exists.
            this.photo = Photo(
                    photos.child("url_54").getValue(String::class.java),
                    photos.child("url_80").getValue(String::class.java))
        }
    }

    // Parcelable implementation
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(displayName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeParcelable(location, 0)
        dest.writeString(countryCode)
        dest.writeParcelable(photo, 0)
    }

    // Parcelable implementation
    override fun describeContents(): Int {
        // Zero declares that no file descriptors are held in the parcel.
        return 0
    }

    // Parcelable implementation
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User {
                return User(source)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
