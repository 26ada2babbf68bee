/*
 * Two product kinds, each carrying the lowercase string returned by getValue.
 */
package com.app.billing.iab.model;

public enum ProductType {
    IN_APP("inapp"),
    SUBS("subs");

    private String value;

    ProductType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
