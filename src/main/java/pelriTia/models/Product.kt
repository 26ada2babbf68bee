/*
 * Describes a purchasable product with a display price, a price in micros and a currency code, and
 * carries it between components as a Parcel. The Parcel order (id, title, type, category, price,
 * description, priceCurrencyCode, priceAmountMicros) differs from the constructor order, and the
 * reader and the writer must keep it identical. priceAmount uses integer division by 1,000,000, so
 * 1,990,000 micros gives 1 and drops the fraction.
 */
package pelriTia.models

import android.os.Parcel
import android.os.Parcelable

data class Product(

        var id: String? = null,

        var category: String? = null,

        var type: String = "inapp",

        var price: String? = null,

        var title: String? = null,

        var description: String? = null,

        var priceAmountMicros: Long? = null,

        var priceCurrencyCode: String? = null

) : Parcelable {

    /** Whole units of [priceAmountMicros], which holds millionths */
    var priceAmount: Long? = null
        get() = if (priceAmountMicros != null) priceAmountMicros!! / 1000000 else null

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        type = parcel.readString()
        category = parcel.readString()
        price = parcel.readString()
        description = parcel.readString()
        priceCurrencyCode = parcel.readString()
        // readLong always returns a number, so after unparceling this field is never null.
        priceAmountMicros = parcel.readLong()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(category)
        parcel.writeString(price)
        parcel.writeString(description)
        parcel.writeString(priceCurrencyCode)
        // A null amount is written as 0, so a product with no micros comes back from a round trip
        // with 0, not null.
        parcel.writeLong(priceAmountMicros ?: 0L)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as the static field that Parcel reads look up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product = Product(parcel)
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
