/*
 * Converts purchases to and from JSON objects and supplies the concrete class that reading
 * produces. PurchaseTypeAdapter writes each getter under a fixed key and reads those keys back, in
 * any order, into local variables. It then passes them to the PurchaseImpl constructor, whose
 * AbstractPurchase checks enforce the required fields. The adapter fetches its per-type Gson
 * adapters once in its constructor and reuses them for every read and write.
 */
package com.app.billing.iab.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class PurchaseImpl extends AbstractPurchase {

    /**
     * The adapter's read method builds instances through this constructor, so AbstractPurchase's
     * null checks also apply to parsed JSON.
     */
    PurchaseImpl(boolean autoRenewing, String orderId, String packageName, String productId, long purchaseTime, int purchaseState, String developerPayload, String purchaseToken) {
        super(autoRenewing, orderId, packageName, productId, purchaseTime, purchaseState, developerPayload, purchaseToken);
    }

    public static final class PurchaseTypeAdapter extends TypeAdapter<Purchase> {
        private final TypeAdapter<Boolean> autoRenewingAdapter;
        private final TypeAdapter<String> orderIdAdapter;
        private final TypeAdapter<String> packageNameAdapter;
        private final TypeAdapter<String> productIdAdapter;
        private final TypeAdapter<Long> purchaseTimeAdapter;
        private final TypeAdapter<Integer> purchaseStateAdapter;
        private final TypeAdapter<String> developerPayloadAdapter;
        private final TypeAdapter<String> purchaseTokenAdapter;

        /**
         * Each field gets its own adapter reference even where the types match; Gson looks
         * adapters up by type, so the String ones may be the same object.
         */
        public PurchaseTypeAdapter(Gson gson) {
            this.autoRenewingAdapter = gson.getAdapter(Boolean.class);
            this.orderIdAdapter = gson.getAdapter(String.class);
            this.packageNameAdapter = gson.getAdapter(String.class);
            this.productIdAdapter = gson.getAdapter(String.class);
            this.purchaseTimeAdapter = gson.getAdapter(Long.class);
            this.purchaseStateAdapter = gson.getAdapter(Integer.class);
            this.developerPayloadAdapter = gson.getAdapter(String.class);
            this.purchaseTokenAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter writer, Purchase purchase) throws IOException {
            writer.beginObject();
            writer.name("autoRenewing");
            // The boolean, long and int getter results are boxed automatically to match the
            // Boolean, Long and Integer adapters.
            this.autoRenewingAdapter.write(writer, purchase.isAutoRenewing());
            // orderId is the one optional field, so a null id leaves the key out entirely instead
            // of writing a JSON null.
            if (purchase.getOrderId() != null) {
                writer.name("orderId");
                this.orderIdAdapter.write(writer, purchase.getOrderId());
            }

            writer.name("packageName");
            this.packageNameAdapter.write(writer, purchase.getPackageName());
            writer.name("productId");
            this.productIdAdapter.write(writer, purchase.getProductId());
            writer.name("purchaseTime");
            this.purchaseTimeAdapter.write(writer, purchase.getPurchaseTime());
            writer.name("purchaseState");
            this.purchaseStateAdapter.write(writer, purchase.getPurchaseState());
            writer.name("developerPayload");
            this.developerPayloadAdapter.write(writer, purchase.getDeveloperPayload());
            writer.name("purchaseToken");
            this.purchaseTokenAdapter.write(writer, purchase.getPurchaseToken());
            writer.endObject();
        }

        @Override
        public Purchase read(JsonReader reader) throws IOException {
            reader.beginObject();
            // Defaults apply to any key that is absent or null: false, 0 and 0L for the
            // primitives, and null for the strings. A null packageName, productId,
            // developerPayload or purchaseToken makes the constructor throw NullPointerException,
            // so those keys are in effect required.
            boolean autoRenewing = false;
            String packageName = null;
            String productId = null;
            String orderId = null;
            long purchaseTime = 0L;
            int purchaseState = 0;
            String developerPayload = null;
            String purchaseToken = null;

            // The outer loop runs only once: after the inner loop drains the object's members, the
            // code returns.
            while (true) {
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Skipping a JSON null keeps the default and stops a null from the Boolean,
                    // Long or Integer adapter being unboxed into a primitive.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else {
                        // The first switch maps a key to a slot number and the second reads that
                        // slot. A key not listed keeps -1 and its value is skipped, so unknown
                        // keys are ignored. If a key repeats, the last value read wins.
                        byte field = -1;
                        switch (name) {
                            case "productId":
                                field = 2;
                                break;
                            case "purchaseTime":
                                field = 3;
                                break;
                            case "packageName":
                                field = 1;
                                break;
                            case "purchaseState":
                                field = 4;
                                break;
                            case "developerPayload":
                                field = 5;
                                break;
                            case "purchaseToken":
                                field = 6;
                                break;
                            case "autoRenewing":
                                field = 0;
                                break;
                            case "orderId":
                                field = 7;
                        }

                        switch (field) {
                            case 0:
                                autoRenewing = this.autoRenewingAdapter.read(reader);
                                break;
                            case 1:
                                packageName = this.packageNameAdapter.read(reader);
                                break;
                            case 2:
                                productId = this.productIdAdapter.read(reader);
                                break;
                            case 3:
                                purchaseTime = this.purchaseTimeAdapter.read(reader);
                                break;
                            case 4:
                                purchaseState = this.purchaseStateAdapter.read(reader);
                                break;
                            case 5:
                                developerPayload = this.developerPayloadAdapter.read(reader);
                                break;
                            case 6:
                                purchaseToken = this.purchaseTokenAdapter.read(reader);
                                break;
                            case 7:
                                orderId = this.orderIdAdapter.read(reader);
                                break;
                            default:
                                reader.skipValue();
                        }
                    }
                }

                reader.endObject();
                // Example: {"packageName":"p","productId":"x","purchaseToken":"t"} reaches this
                // call with developerPayload still null and fails with NullPointerException "Null
                // developerPayload".
                return new PurchaseImpl(autoRenewing, orderId, packageName, productId, purchaseTime, purchaseState, developerPayload, purchaseToken);
            }
        }
    }
}
