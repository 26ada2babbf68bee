/*
 * Holds the seven fields of a product listing as immutable values and gives SkuDetails its
 * getters, text form, equality and hashing. The constructor refuses null for all six strings,
 * which lets equals and hashCode dereference every field directly. equals accepts any SkuDetails
 * and compares through its getters, and hashCode folds in exactly the fields that equals compares.
 */
package com.app.billing.iab.model;

import com.google.gson.annotations.SerializedName;

abstract class AbstractSkuDetails extends SkuDetails {

    private final String productId;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    /**
     * Fields are checked in parameter order, so the first null among productId, type, price,
     * priceCurrencyCode, title and description decides which NullPointerException is thrown;
     * productId reports as sku. priceAmountMicros is a primitive and needs no check.
     */
    AbstractSkuDetails(String productId, String type, String price, long priceAmountMicros, String priceCurrencyCode, String title, String description) {
        if (productId == null) {
            throw new NullPointerException("Null sku");
        } else {
            this.productId = productId;
            if (type == null) {
                throw new NullPointerException("Null type");
            } else {
                this.type = type;
                if (price == null) {
                    throw new NullPointerException("Null price");
                } else {
                    this.price = price;
                    this.priceAmountMicros = priceAmountMicros;
                    if (priceCurrencyCode == null) {
                        throw new NullPointerException("Null priceCurrencyCode");
                    } else {
                        this.priceCurrencyCode = priceCurrencyCode;
                        if (title == null) {
                            throw new NullPointerException("Null title");
                        } else {
                            this.title = title;
                            if (description == null) {
                                throw new NullPointerException("Null description");
                            } else {
                                this.description = description;
                            }
                        }
                    }
                }
            }
        }
    }

    public
    @SerializedName("productId")
    String getProductId() {
        return this.productId;
    }

    public String getType() {
        return this.type;
    }

    public String getPrice() {
        return this.price;
    }

    /**
     * These annotation names use snake_case while the others are camelCase; SkuDetailsImpl's
     * adapter reads and writes these same keys explicitly.
     */
    public
    @SerializedName("price_amount_micros")
    long getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public
    @SerializedName("price_currency_code")
    String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Reports productId under the label sku.
     */
    public String toString() {
        return "SkuDetails{sku=" + this.productId + ", type=" + this.type + ", price=" + this.price + ", priceAmountMicros=" + this.priceAmountMicros + ", priceCurrencyCode=" + this.priceCurrencyCode + ", title=" + this.title + ", description=" + this.description + "}";
    }

    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            if (other instanceof SkuDetails) {
                SkuDetails that = (SkuDetails) other;
                // Another SkuDetails subclass may return null from its getters. Only this side is
                // dereferenced, so that simply makes the comparison false.
                if (this.productId.equals(that.getProductId()) && this.type.equals(that.getType()) && this.price.equals(that.getPrice()) && this.priceAmountMicros == that.getPriceAmountMicros() && this.priceCurrencyCode.equals(that.getPriceCurrencyCode()) && this.title.equals(that.getTitle()) && this.description.equals(that.getDescription())) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    public int hashCode() {
        // Starts from productId's hash XORed with 1000003. Each later field then multiplies the
        // running value by 1000003 and XORs its own hash, and priceAmountMicros is folded to an
        // int from its high and low 32-bit halves.
        return (((((((this.productId.hashCode() ^ 1000003) * 1000003 ^ this.type.hashCode()) * 1000003 ^ this.price.hashCode()) * 1000003 ^ (int) (this.priceAmountMicros >>> 32 ^ this.priceAmountMicros)) * 1000003 ^ this.priceCurrencyCode.hashCode()) * 1000003 ^ this.title.hashCode()) * 1000003 ^ this.description.hashCode());
    }
}
