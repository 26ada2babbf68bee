/*
 * Media payload holding a content type, which defaults to image/jpeg, and an optional link body,
 * both sent through Parcels. The outer object writes its type string and then the nested BodyLink
 * as a Parcelable, and each class's private Parcel constructor reads its fields back in that same
 * order through its CREATOR.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable

data class LinkMediaObject(
        var contentType: String = "image/jpeg",
        var body : BodyLink? = null
) : Parcelable {

    private constructor(parcelIn: Parcel) : this() {
        contentType = parcelIn.readString()
        // The class loader lets Parcel find BodyLink's CREATOR; a null body written by
        // writeParcelable reads back as null.
        body = parcelIn.readParcelable<BodyLink>(BodyLink::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentType);
        dest.writeParcelable(body, 0)
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkMediaObject> = object : Parcelable.Creator<LinkMediaObject> {

            override fun createFromParcel(source: Parcel): LinkMediaObject {
                return LinkMediaObject(source)
            }

            override fun newArray(size: Int): Array<LinkMediaObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * _tag overrides the property declared by Body and defaults to "BodyLink"; it is parcelled
     * before url, and both may be null.
     */
    data class BodyLink(override var _tag: String? = "BodyLink",
                    var url : String? = null
    ) : Parcelable, Body {

        private constructor(parcel: Parcel) : this() {
            _tag = parcel.readString()
            url = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_tag)
            dest.writeString(url)
        }

        override fun describeContents(): Int {
            return 0;
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BodyLink> = object : Parcelable.Creator<BodyLink> {

                override fun createFromParcel(source: Parcel): BodyLink {
                    return BodyLink(source)
                }

                override fun newArray(size: Int): Array<BodyLink?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
