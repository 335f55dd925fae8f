/*
 * Contract the game calls for in-app billing, whatever store backs it. Results come back through
 * the IabCallbacks listeners passed in, not as return values; only isIabServiceInitialized answers
 * directly, and consume is the one call that reports trouble by throwing IabException.
 */
package com.dralatec.store.billing;

import java.util.List;

public interface IIabService {

    void initializeBillingService(IabCallbacks.IabInitListener iabListener);
    void startIabServiceInBg(IabCallbacks.IabInitListener iabListener);
    void stopIabServiceInBg(IabCallbacks.IabInitListener iabListener);
    boolean isIabServiceInitialized();
    void launchPurchaseFlow(String productId, IabCallbacks.OnPurchaseListener purchaseListener, String payload);
    void consumeAsync(IabPurchase purchase, IabCallbacks.OnConsumeListener consumeListener);
    void consume(IabPurchase purchase) throws IabException;
    void restorePurchasesAsync(IabCallbacks.OnRestorePurchasesListener restorePurchasesListener);
    void fetchSkusDetailsAsync(List<String> moreSkus, IabCallbacks.OnFetchSkusDetailsListener fetchSkusDetailsListener);
}
