/*
 * Pairs a store response code with a message. isFailure is true for every code but 0, so a user
 * cancel (1) or an already owned item (7) counts as a failure. toString gives, for example,
 * "IabResult: Success. (response 0)".
 */
package com.dralatec.store.billing;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
