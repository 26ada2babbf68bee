/*
 * Converts product listings to and from JSON objects and provides the concrete class that reading
 * creates. SkuDetailsTypeAdapter writes all seven getters under fixed keys, two of them
 * snake_case, and reads keys in any order into locals before calling the SkuDetailsImpl
 * constructor. Because that constructor goes through AbstractSkuDetails' null checks, every string
 * key must be present and non-null for a read to succeed.
 */
package com.app.billing.iab.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class SkuDetailsImpl extends AbstractSkuDetails {

    /**
     * Called from the adapter's read method; AbstractSkuDetails rejects any null string argument.
     */
    SkuDetailsImpl(String productId, String type, String price, long priceAmountMicros, String priceCurrencyCode, String title, String description) {
        super(productId, type, price, priceAmountMicros, priceCurrencyCode, title, description);
    }

    public static final class SkuDetailsTypeAdapter extends TypeAdapter<SkuDetails> {
        private final TypeAdapter<String> productIdAdapter;
        private final TypeAdapter<String> typeAdapter;
        private final TypeAdapter<String> priceAdapter;
        private final TypeAdapter<Long> priceAmountMicrosAdapter;
        private final TypeAdapter<String> priceCurrencyCodeAdapter;
        private final TypeAdapter<String> titleAdapter;
        private final TypeAdapter<String> descriptionAdapter;

        /**
         * Adapters are looked up once here and reused on every call. The String ones are fetched
         * separately per field, though Gson may hand back the same instance.
         */
        public SkuDetailsTypeAdapter(Gson gson) {
            this.productIdAdapter = gson.getAdapter(String.class);
            this.typeAdapter = gson.getAdapter(String.class);
            this.priceAdapter = gson.getAdapter(String.class);
            this.priceAmountMicrosAdapter = gson.getAdapter(Long.class);
            this.priceCurrencyCodeAdapter = gson.getAdapter(String.class);
            this.titleAdapter = gson.getAdapter(String.class);
            this.descriptionAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter writer, SkuDetails skuDetails) throws IOException {
            // Every field is written unconditionally, unlike the purchase adapter, since the
            // constructor allows none of these strings to be null.
            writer.beginObject();
            writer.name("productId");
            this.productIdAdapter.write(writer, skuDetails.getProductId());
            writer.name("type");
            this.typeAdapter.write(writer, skuDetails.getType());
            writer.name("price");
            this.priceAdapter.write(writer, skuDetails.getPrice());
            writer.name("price_amount_micros");
            this.priceAmountMicrosAdapter.write(writer, skuDetails.getPriceAmountMicros());
            writer.name("price_currency_code");
            this.priceCurrencyCodeAdapter.write(writer, skuDetails.getPriceCurrencyCode());
            writer.name("title");
            this.titleAdapter.write(writer, skuDetails.getTitle());
            writer.name("description");
            this.descriptionAdapter.write(writer, skuDetails.getDescription());
            writer.endObject();
        }

        @Override
        public SkuDetails read(JsonReader reader) throws IOException {
            reader.beginObject();
            String productId = null;
            String type = null;
            String price = null;
            String priceCurrencyCode = null;
            String title = null;
            String description = null;
            // priceAmountMicros defaults to 0L when its key is absent or null. The six strings
            // start null and must all be set, or the constructor throws NullPointerException.
            long priceAmountMicros = 0L;

            while (reader.hasNext()) {
                String name = reader.nextName();
                // A JSON null is skipped rather than passed to an adapter, leaving the default;
                // for priceAmountMicros this avoids unboxing a null Long.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // Keys map to slots 0 to 6 in constructor order. Any other key leaves -1 and
                    // its value is skipped, and a repeated key keeps its last value.
                    byte field = -1;
                    switch (name) {
                        case "price_amount_micros":
                            field = 3;
                            break;
                        case "productId":
                            field = 0;
                            break;
                        case "type":
                            field = 1;
                            break;
                        case "price":
                            field = 2;
                            break;
                        case "title":
                            field = 5;
                            break;
                        case "price_currency_code":
                            field = 4;
                            break;
                        case "description":
                            field = 6;
                    }

                    switch (field) {
                        case 0:
                            productId = this.productIdAdapter.read(reader);
                            break;
                        case 1:
                            type = this.typeAdapter.read(reader);
                            break;
                        case 2:
                            price = this.priceAdapter.read(reader);
                            break;
                        case 3:
                            priceAmountMicros = this.priceAmountMicrosAdapter.read(reader);
                            break;
                        case 4:
                            priceCurrencyCode = this.priceCurrencyCodeAdapter.read(reader);
                            break;
                        case 5:
                            title = this.titleAdapter.read(reader);
                            break;
                        case 6:
                            description = this.descriptionAdapter.read(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }

            reader.endObject();
            // Example: an object with all six strings and no price_amount_micros yields
            // priceAmountMicros 0. Dropping "title" instead throws NullPointerException "Null
            // title".
            return new SkuDetailsImpl(productId, type, price, priceAmountMicros, priceCurrencyCode, title, description);
        }
    }
}
