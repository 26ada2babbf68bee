// Stand-in for the billing client (com.app.billing.iab; the client is not in the first commit, only its models are; a
// billing service, so a plain stand-in): it answers as for an account that has paid nothing. The owned purchases are
// none, and a checkout fails with BILLING_UNAVAILABLE. Only tests may make it answer paid, through setPaidForTesting.
package com.app.billing.iab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.app.billing.iab.model.ProductType;
import com.app.billing.iab.model.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Single;

public final class RxBilling {
    public static final int BILLING_UNAVAILABLE = 3;

    private static final String TAG = "RxBilling";
    private static final Object LOCK = new Object();
    private static Context appContext;
    private static boolean paid;
    private static final Map<ProductType, List<Purchase>> owned = new EnumMap<>(ProductType.class);

    private final boolean debug;

    private RxBilling(boolean debug) {
        this.debug = debug;
    }

    /** Called once by the application before any client is made. */
    public static void init(Context context) {
        synchronized (LOCK) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** A client for the fragment that asks (it would host the checkout; this stand-in shows none); debug logs each request. */
    public static RxBilling create(Fragment fragment, boolean debug) {
        synchronized (LOCK) {
            if (appContext == null) {
                throw new IllegalStateException("RxBilling.init was not called");
            }
        }
        return new RxBilling(debug);
    }

    /** The purchases of that type the account owns. */
    public Single<List<Purchase>> getPurchases(ProductType type) {
        return Single.fromCallable(() -> {
            log("getPurchases " + type.getValue());
            synchronized (LOCK) {
                List<Purchase> ofType = owned.get(type);
                return ofType == null ? Collections.<Purchase>emptyList() : Collections.unmodifiableList(new ArrayList<>(ofType));
            }
        });
    }

    /** Checks out productId; the purchase carries developerPayload. */
    public Single<Purchase> purchase(ProductType type, String productId, String developerPayload) {
        return Single.fromCallable(() -> {
            log("purchase " + type.getValue() + " " + productId);
            synchronized (LOCK) {
                if (!paid) {
                    throw new BillingException(BILLING_UNAVAILABLE, "Billing is unavailable");
                }
                return own(type, newPurchase(type, productId, developerPayload));
            }
        });
    }

    /**
     * For tests only: productId non-null makes the account own a subscription to it and lets checkouts succeed;
     * null returns to unpaid and forgets every purchase.
     */
    public static void setPaidForTesting(String productId) {
        synchronized (LOCK) {
            owned.clear();
            paid = productId != null;
            if (paid) {
                own(ProductType.SUBS, newPurchase(ProductType.SUBS, productId, ""));
            }
        }
    }

    private static Purchase own(ProductType type, Purchase purchase) {
        List<Purchase> ofType = owned.get(type);
        if (ofType == null) {
            ofType = new ArrayList<>();
            owned.put(type, ofType);
        }
        ofType.add(purchase);
        return purchase;
    }

    private static Purchase newPurchase(ProductType type, String productId, String developerPayload) {
        JsonObject json = new JsonObject();
        json.addProperty("autoRenewing", type == ProductType.SUBS);
        json.addProperty("packageName", appContext != null ? appContext.getPackageName() : "");
        json.addProperty("productId", productId);
        json.addProperty("purchaseTime", System.currentTimeMillis());
        json.addProperty("purchaseState", 0);
        json.addProperty("developerPayload", developerPayload);
        json.addProperty("purchaseToken", UUID.randomUUID().toString());
        return Purchase.typeAdapter(new Gson()).fromJsonTree(json);
    }

    private void log(String request) {
        if (debug) {
            Log.d(TAG, request);
        }
    }
}
