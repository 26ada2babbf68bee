/*
 * Describes a stored media item: a content type, which defaults to "image/jpeg", and a StorageRef
 * body that locates the item by provider, bucket and path. Both the outer and the nested class
 * parcel their fields in declaration order. The outer class writes the body as a nested Parcelable
 * and reads it back with StorageRef's class loader, so StorageRef's own CREATOR rebuilds it.
 * PalmReading embeds this class in its Parcel in the same way.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable

data class StorageMediaObject(
    var contentType: String = "image/jpeg",

    var body: StorageRef? = null) : Parcelable
{
    // Implements Body by overriding _tag, which defaults to "StorageRef" and is parceled like any
    // other field.
    data class StorageRef(override var _tag: String? = "StorageRef",
                          var provider: String? = "gs",
                          var bucket: String? = "media-bucket.example",
                          var path: String? = null)
        : Parcelable, Body
    {

        // Reads _tag, provider, bucket and path in the order writeToParcel writes them.
        private constructor(source: Parcel) : this() {
            _tag = source.readString()
            provider = source.readString()
            bucket = source.readString()
            path = source.readString()
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(_tag)
            writeString(provider)
            writeString(bucket)
            writeString(path)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StorageRef> = object : Parcelable.Creator<StorageRef> {
                override fun createFromParcel(source: Parcel): StorageRef = StorageRef(source)
                override fun newArray(size: Int): Array<StorageRef?> = arrayOfNulls(size)
            }
        }
    }

    private constructor(source: Parcel) : this() {
        contentType = source.readString()
        // Passing StorageRef's class loader lets readParcelable find StorageRef's CREATOR. A body
        // written as null comes back as null.
        body = source.readParcelable(StorageRef::class.java.classLoader)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(contentType)
        // The body is written with flags 0, and the StorageRef class name is stored with it so the
        // reader can pick the matching CREATOR.
        writeParcelable(body, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageMediaObject> = object : Parcelable.Creator<StorageMediaObject> {
            override fun createFromParcel(source: Parcel): StorageMediaObject = StorageMediaObject(source)
            override fun newArray(size: Int): Array<StorageMediaObject?> = arrayOfNulls(size)
        }
    }
}
