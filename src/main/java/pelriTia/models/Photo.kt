/*
 * Holds a photo's two urls, mapped to database keys through PropertyName, and parceled as two
 * plain strings.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.PropertyName

/**
 * A photo with two urls
 *
 * @param small url stored under "url_54"
 * @param big url stored under "url_80"
 */

data class Photo(

        @PropertyName("url_54")
        var small: String? = null,

        @PropertyName("url_80")
        var big: String? = null

) : Parcelable {

    /**
     * Reads small and then big, the same order writeToParcel writes them, so a round trip keeps
     * each url in its own field.
     */
    private constructor(parcel: Parcel) : this() {
        small = parcel.readString()
        big = parcel.readString()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(small)
        parcel.writeString(big)

    }

    companion object {
        /**
         * JvmField turns CREATOR into the static field the Parcelable framework requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)
            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
