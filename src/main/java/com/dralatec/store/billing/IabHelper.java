/*
 * Base class for a store back end that keeps the pending setup and purchase listeners and hands
 * results to them. A public entry point stores the listener and then calls the subclass's Inner
 * method; the subclass later reports through setupSuccess, purchaseSucceeded or purchaseFailed,
 * which reach that stored listener. Each listener slot holds one caller at a time.
 */
package com.dralatec.store.billing;

import android.app.Activity;

import com.dralatec.DralatecUtils;

import java.util.List;

public abstract class IabHelper {

    private static final String TAG = "DRALATEC IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
    }

    private boolean mSetupDone;
    private OnIabSetupFinishedListener mSetupListener;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Stored before startSetupInner so that a subclass reporting at once still finds it.
        mSetupListener = listener;
        startSetupInner();
    }

    /**
     * Must follow startSetup: with no stored listener this throws NullPointerException.
     */
    protected void setupSuccess() {
        mSetupDone = true;
        mSetupListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        // A second launch replaces the first listener, so an earlier flow's result goes to the
        // newer caller.
        mPurchaseListener = listener;
        launchPurchaseFlowInner(activity, sku, extraData);
    }

    protected void purchaseSucceeded(IabPurchase purchase) {
        mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
    }

    protected void purchaseFailed(IabResult result, IabPurchase purchase) {
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
    }

    /**
     * Only logged; no listener hears of it.
     */
    protected void restorePurchasesFailed(IabResult result) {
        DralatecUtils.LogDebug(TAG, "Restore purchases failed: " + result);
    }

    protected abstract void startSetupInner();

    protected abstract void restorePurchasesAsyncInner();

    protected abstract void fetchSkusDetailsAsyncInner(List<String> skus);

    protected abstract void launchPurchaseFlowInner(Activity activity, String sku, String extraData);
}
