/*
 * Holds one purchase as a store reports it; every field is fixed at construction except the
 * developer payload, which stays null until setDeveloperPayload is called.
 */
package com.dralatec.store.billing;

public class IabPurchase {

    private final String mItemType;
    private final String mSku;
    private final String mToken;
    private final String mOrderId;
    private final int mPurchaseState;
    private String mDeveloperPayload;

    public IabPurchase(String itemType, String sku, String token, String orderId, int purchaseState) {
        mItemType = itemType;
        mSku = sku;
        mToken = token;
        mOrderId = orderId;
        mPurchaseState = purchaseState;
    }

    /**
     * May be called more than once; the last value wins.
     */
    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
