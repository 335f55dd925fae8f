/*
 * Only the init and purchase listeners have a fail method; the consume, restore and fetch
 * listeners have success alone, so a caller gets no failure signal from those three.
 */
package com.dralatec.store.billing;

import java.util.List;

// The listeners that the game implements and hands to IIabService.
public interface IabCallbacks {

    interface IabInitListener {
        void success(boolean subscriptionsSupported);
        void fail(String message);
    }

    interface OnPurchaseListener {
        void success(IabPurchase purchase);
        /**
         * Can receive null, as the Xiaomi tests expect when sign-in is refused.
         */
        void cancelled(IabPurchase purchase);
        void alreadyOwned(IabPurchase purchase);
        void fail(String message);
    }

    interface OnConsumeListener {
        void success(IabPurchase purchase);
    }

    interface OnRestorePurchasesListener {
        void success(List<IabPurchase> purchases);
    }

    interface OnFetchSkusDetailsListener {
        void success(List<IabSkuDetails> skusDetails);
    }
}
