// Stand-in for the billing client's error (com.app.billing.iab; the client is not in the first commit, only its models
// are): a failed billing request with its response code (1 = the user cancelled).
package com.app.billing.iab;

public class BillingException extends Exception {
    private final int responseCode;

    public BillingException(int responseCode, String message) {
        super(message + " (response " + responseCode + ")");
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
