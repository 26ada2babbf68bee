/*
 * Public abstract view of a purchase whose getters the JSON adapter reads and writes. Its static
 * factory hands Gson an adapter that builds PurchaseImpl instances, which get fields, equality and
 * hashing from AbstractPurchase.
 */
package com.app.billing.iab.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class Purchase {

    private String extraData;

    public static TypeAdapter<Purchase> typeAdapter(Gson gson) {
        return new PurchaseImpl.PurchaseTypeAdapter(gson);
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public abstract boolean isAutoRenewing();

    public abstract String getOrderId();

    public abstract String getPackageName();

    public
    @SerializedName("productId")
    abstract String getProductId();

    public abstract long getPurchaseTime();

    public abstract int getPurchaseState();

    public abstract String getDeveloperPayload();

    public
    @SerializedName("purchaseToken")
    abstract String getPurchaseToken();

}
