/*
 * Public abstract view of a product listing with seven getters. Its static typeAdapter factory
 * returns a new SkuDetailsImpl adapter, so JSON read through it becomes SkuDetailsImpl instances
 * validated by AbstractSkuDetails.
 */
package com.app.billing.iab.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class SkuDetails {

    public static TypeAdapter<SkuDetails> typeAdapter(Gson gson) {
        return new SkuDetailsImpl.SkuDetailsTypeAdapter(gson);
    }

    public
    @SerializedName("productId")
    abstract String getProductId();

    public abstract String getType();

    public abstract String getPrice();

    public
    @SerializedName("price_amount_micros")
    abstract long getPriceAmountMicros();

    public
    @SerializedName("price_currency_code")
    abstract String getPriceCurrencyCode();

    public abstract String getTitle();

    public abstract String getDescription();

}
