/*
 * Holds the eight fields of a purchase record as immutable values and gives Purchase its getters,
 * text form, equality and hashing. The constructor rejects null for every string except the order
 * id, so equals and hashCode can dereference those fields without checks. equals accepts any
 * Purchase and compares through its getters, and hashCode folds in exactly the eight fields that
 * equals compares, keeping the two consistent.
 */
package com.app.billing.iab.model;

import com.google.gson.annotations.SerializedName;

abstract class AbstractPurchase extends Purchase {

    private final boolean autoRenewing;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String purchaseToken;

    /**
     * Null checks run in the order packageName, productId, developerPayload, purchaseToken, so
     * when several are null the first in that order names the exception. The message for productId
     * says sku and the one for purchaseToken says token. orderId is stored unchecked and may be
     * null.
     */
    AbstractPurchase(boolean autoRenewing, String orderId, String packageName, String productId, long purchaseTime, int purchaseState, String developerPayload, String purchaseToken) {
        this.autoRenewing = autoRenewing;
        this.orderId = orderId;
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        } else {
            this.packageName = packageName;
            if (productId == null) {
                throw new NullPointerException("Null sku");
            } else {
                this.productId = productId;
                this.purchaseTime = purchaseTime;
                this.purchaseState = purchaseState;
                if (developerPayload == null) {
                    throw new NullPointerException("Null developerPayload");
                } else {
                    this.developerPayload = developerPayload;
                    if (purchaseToken == null) {
                        throw new NullPointerException("Null token");
                    } else {
                        this.purchaseToken = purchaseToken;
                    }
                }
            }
        }
    }

    public boolean isAutoRenewing() {
        return this.autoRenewing;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public
    @SerializedName("productId")
    String getProductId() {
        return this.productId;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public int getPurchaseState() {
        return this.purchaseState;
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    public
    @SerializedName("purchaseToken")
    String getPurchaseToken() {
        return this.purchaseToken;
    }

    /**
     * Labels productId as sku and purchaseToken as token, matching the constructor's messages
     * rather than the JSON keys.
     */
    public String toString() {
        return "Purchase{autoRenewing=" + this.autoRenewing + ", orderId=" + this.orderId + ", packageName=" + this.packageName + ", sku=" + this.productId + ", purchaseTime=" + this.purchaseTime + ", purchaseState=" + this.purchaseState + ", developerPayload=" + this.developerPayload + ", token=" + this.purchaseToken + "}";
    }

    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            if (other instanceof Purchase) {
                Purchase that = (Purchase) other;
                // orderId is the only field compared null-safely, since the constructor lets it
                // alone be null. The other strings are dereferenced on this side only, so a null
                // returned by another Purchase subclass just makes the result false.
                if (this.autoRenewing == that.isAutoRenewing() && (this.orderId == null ? that.getOrderId() == null : this.orderId.equals(that.getOrderId())) && this.packageName.equals(that.getPackageName()) && this.productId.equals(that.getProductId()) && this.purchaseTime == that.getPurchaseTime() && this.purchaseState == that.getPurchaseState() && this.developerPayload.equals(that.getDeveloperPayload()) && this.purchaseToken.equals(that.getPurchaseToken())) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    public int hashCode() {
        int autoRenewingHash;
        if (this.autoRenewing) {
            autoRenewingHash = 1231;
        } else {
            autoRenewingHash = 1237;
        }

        int seed = 1;
        // Multiplication binds before XOR, so this is 1231 ^ 1000003 = 1001100 when autoRenewing
        // is true; 1231 and 1237 are the values Boolean.hashCode uses.
        int hash = autoRenewingHash ^ seed * 1000003;
        int orderIdHash;
        if (this.orderId == null) {
            orderIdHash = 0;
        } else {
            orderIdHash = this.orderId.hashCode();
        }

        // Each field is mixed in by multiplying the running hash by 1000003 and XORing the next
        // value. purchaseTime becomes an int by XORing its high 32 bits into its low ones, as
        // Long.hashCode does, and a null orderId contributes 0.
        return (((((((hash * 1000003 ^ orderIdHash) * 1000003 ^ this.packageName.hashCode()) * 1000003 ^ this.productId.hashCode()) * 1000003 ^ ((int) (this.purchaseTime >>> 32 ^ this.purchaseTime))) * 1000003 ^ this.purchaseState) * 1000003 ^ this.developerPayload.hashCode()) * 1000003 ^ this.purchaseToken.hashCode());
    }
}
