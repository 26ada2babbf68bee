/*
 * In-memory billing store for tests. It keeps purchases per product type and installs itself in
 * the static RxBilling.store. setPaid and setCancelling replace that shared store, so every later
 * caller sees the change until the store is set again.
 */
package com.app.billing.iab;

import com.app.billing.iab.model.ProductType;
import com.app.billing.iab.model.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Test code only: puts a paying account in the billing stand-in, or (null) the unpaid one back. */
public final class TestBilling implements RxBilling.Store {
    /**
     * Product types get a list only once something of that type is bought.
     */
    private final Map<ProductType, List<Purchase>> owned = new EnumMap<>(ProductType.class);

    public static void setPaid(String productId) {
        // Null puts RxBilling.UNPAID back instead of building a store with no purchases.
        if (productId == null) {
            RxBilling.store = RxBilling.UNPAID;
            return;
        }
        TestBilling paid = new TestBilling();
        // Exactly one subscription to productId, with an empty developer payload.
        paid.purchase(ProductType.SUBS, productId, "");
        RxBilling.store = paid;
    }

    /** A store whose checkouts the user cancels (billing response code 1); counts the checkouts tried. */
    public static AtomicInteger setCancelling() {
        AtomicInteger tries = new AtomicInteger();
        RxBilling.store = new RxBilling.Store() {
            @Override
            public List<Purchase> getPurchases(ProductType type) {
                return new ArrayList<>();
            }

            @Override
            public Purchase purchase(ProductType type, String productId, String developerPayload) throws BillingException {
                // Counted before the throw, so the counter equals the checkouts attempted even
                // though none succeeds.
                tries.incrementAndGet();
                throw new BillingException(1, "Cancelled");
            }
        };
        return tries;
    }

    @Override
    public List<Purchase> getPurchases(ProductType type) {
        // A bought type returns the stored list itself, so later purchases show up in it; any
        // other type gets a new empty list.
        return owned.containsKey(type) ? owned.get(type) : new ArrayList<>();
    }

    @Override
    public Purchase purchase(ProductType type, String productId, String developerPayload) {
        JsonObject json = new JsonObject();
        json.addProperty("autoRenewing", type == ProductType.SUBS);
        json.addProperty("packageName", "com.pelriTia");
        json.addProperty("productId", productId);
        json.addProperty("purchaseTime", System.currentTimeMillis());
        json.addProperty("purchaseState", 0);
        json.addProperty("developerPayload", developerPayload);
        // A random token on each call, so buying the same product twice stores two distinct
        // purchases.
        json.addProperty("purchaseToken", UUID.randomUUID().toString());
        Purchase purchase = Purchase.typeAdapter(new Gson()).fromJsonTree(json);
        owned.computeIfAbsent(type, key -> new ArrayList<>()).add(purchase);
        return purchase;
    }
}
