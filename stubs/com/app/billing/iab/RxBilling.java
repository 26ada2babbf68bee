// Stand-in for the billing client (com.app.billing.iab; the client is not in the first commit, only its models are; a
// billing service, so a plain stand-in): it answers as for an account that has paid nothing. The owned purchases are
// none, and a checkout fails with BILLING_UNAVAILABLE. Only test code may put a paying store in its place.
package com.app.billing.iab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.app.billing.iab.model.ProductType;
import com.app.billing.iab.model.Purchase;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

public final class RxBilling {
    public static final int BILLING_UNAVAILABLE = 3;

    private static final String TAG = "RxBilling";
    private static final Object LOCK = new Object();
    private static Context appContext;

    /** What the store answers for this account. */
    interface Store {
        List<Purchase> getPurchases(ProductType type);

        Purchase purchase(ProductType type, String productId, String developerPayload) throws BillingException;
    }

    /** An account that has paid nothing; only test code replaces it. */
    static final Store UNPAID = new Store() {
        @Override
        public List<Purchase> getPurchases(ProductType type) {
            return Collections.emptyList();
        }

        @Override
        public Purchase purchase(ProductType type, String productId, String developerPayload) throws BillingException {
            throw new BillingException(BILLING_UNAVAILABLE, "Billing is unavailable");
        }
    };

    static Store store = UNPAID;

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
            return store.getPurchases(type);
        });
    }

    /** Checks out productId; the purchase carries developerPayload. */
    public Single<Purchase> purchase(ProductType type, String productId, String developerPayload) {
        return Single.fromCallable(() -> {
            log("purchase " + type.getValue() + " " + productId);
            return store.purchase(type, productId, developerPayload);
        });
    }

    private void log(String request) {
        if (debug) {
            Log.d(TAG, request);
        }
    }
}
