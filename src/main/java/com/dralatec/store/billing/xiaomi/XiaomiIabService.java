/*
 * Implements IIabService for the XiaoMi store by wrapping one lazily created XiaoMiIabHelper and
 * passing helper results on to the IabCallbacks listeners. Both initialization methods go through
 * startIabHelper, which creates the helper on first use and starts its setup. Stopping only drops
 * the reference, so isIabServiceInitialized turns false and the next start builds a new helper.
 * Purchases run on the current Unity activity, and their response codes become success, cancel,
 * already-owned or failure. Consume and restore report success with no store call, and SKU details
 * come from a bundled asset JSON file.
 */
package com.dralatec.store.billing.xiaomi;

import android.app.Activity;

import com.dralatec.DralatecUtils;
import com.dralatec.store.billing.IIabService;
import com.dralatec.store.billing.IabCallbacks;
import com.dralatec.store.billing.IabException;
import com.dralatec.store.billing.IabHelper;
import com.dralatec.store.billing.IabPurchase;
import com.dralatec.store.billing.IabResult;
import com.dralatec.store.billing.IabSkuDetails;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XiaomiIabService implements IIabService {

    private static final String TAG = "DRALATEC XiaoMiIabService";
    /**
     * Created by startIabHelper and cleared by stopIabServiceInBg; the purchase method
     * dereferences it, so a start method must run first.
     */
    private XiaoMiIabHelper mXiaoMiIabHelper;

    /**
     * Bridges the helper's setup callback to the caller's init listener, which may be null and is
     * then skipped.
     */
    private class OnIabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

        private IabCallbacks.IabInitListener mIabInitListener;

        public IabCallbacks.IabInitListener getIabInitListener() {
            return mIabInitListener;
        }

        public OnIabSetupFinishedListener(IabCallbacks.IabInitListener iabListener) {
            mIabInitListener = iabListener;
        }

        @Override
        public void onIabSetupFinished(IabResult result) {
            DralatecUtils.LogDebug(TAG, "IAB helper Setup finished.");

            if (result.isFailure()) {
                if (mIabInitListener != null) {
                    mIabInitListener.fail(result.getMessage());
                }
            } else {
                if (mIabInitListener != null) {
                    // A successful setup always passes false to the listener's success method.
                    mIabInitListener.success(false);
                }
            }
        }
    }

    @Override
    public void startIabServiceInBg(IabCallbacks.IabInitListener iabListener) {
        startIabHelper(new OnIabSetupFinishedListener(iabListener));
    }

    @Override
    public void initializeBillingService(final IabCallbacks.IabInitListener iabListener) {
        startIabHelper(new OnIabSetupFinishedListener(iabListener));
    }

    @Override
    public void stopIabServiceInBg(IabCallbacks.IabInitListener iabListener) {
        // Only drops the reference: the helper is not told to stop and the given listener is not
        // called.
        mXiaoMiIabHelper = null;
    }

    @Override
    public boolean isIabServiceInitialized() {
        // True only after a start call has created the helper and its setup has completed.
        return (mXiaoMiIabHelper != null && mXiaoMiIabHelper.isSetupDone());
    }

    @Override
    public void launchPurchaseFlow(String productId, final IabCallbacks.OnPurchaseListener purchaseListener,
                                   final String payload) {
        // UnityPlayer.currentActivity hosts both the login and the payment screens started by the
        // helper.
        mXiaoMiIabHelper.launchPurchaseFlow(UnityPlayer.currentActivity, productId, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
                DralatecUtils.LogDebug(TAG, "IabPurchase finished: " + result + ", purchase: " + purchase);

                // Any response other than the three handled below goes to fail, with only the
                // result message and no purchase.
                switch (result.getResponse()) {
                    case IabHelper.BILLING_RESPONSE_RESULT_OK:
                        purchaseListener.success(purchase);
                        break;
                    case IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED:
                        purchaseListener.cancelled(purchase);
                        break;
                    case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                        purchaseListener.alreadyOwned(purchase);
                        break;
                    default:
                        purchaseListener.fail(result.getMessage());
                }
            }
        }, payload);
    }

    @Override
    public void consumeAsync(IabPurchase purchase, final IabCallbacks.OnConsumeListener consumeListener) {
        DralatecUtils.LogDebug(TAG, "consumeAsync method is not supported for XiaoMi IAP.");
        // Reports success at once with the same purchase, so a caller's consume step completes
        // without any store call.
        consumeListener.success(purchase);
    }

    @Override
    public void consume(IabPurchase purchase) throws IabException {
        DralatecUtils.LogDebug(TAG, "consume method is not supported for XiaoMi IAP.");
    }

    @Override
    public void restorePurchasesAsync(final IabCallbacks.OnRestorePurchasesListener restorePurchasesListener) {
        DralatecUtils.LogDebug(TAG, "restore method is not supported for XiaoMi IAP.");
        List<IabPurchase> purchasesList = new ArrayList<>();
        // An empty list is reported as success, unlike the helper's own restore path, which
        // reports failure.
        restorePurchasesListener.success(purchasesList);
    }

    @Override
    public void fetchSkusDetailsAsync(final List<String> moreSkus, final IabCallbacks.OnFetchSkusDetailsListener fetchSkusDetailsListener) {
        DralatecUtils.LogDebug(TAG, "fetchSkusDetailsAsync method is not supported for XiaoMi IAP.");

        // SKU details are read from a JSON file bundled in the app's assets.
        ArrayList<IabSkuDetails> det;
        // Must hold a JSON array of objects using the keys read by GenIabSkuDetails.
        String asset_file = "iab_xiaomi.json";

        try {
            // A missing or unreadable asset gives an empty byte array, which FromJSON's caught
            // JSONException turns into an empty list.
            byte[] byte_array =  GetAssetFile(asset_file ,UnityPlayer.currentActivity);

            String utf8_json  = new String(byte_array,"UTF-8");

            det = XiaoMiIabHelper.FromJSON(utf8_json);
        } catch (IOException ex) {
            ex.printStackTrace();
            det = new ArrayList<IabSkuDetails>();
        }

        // Success is always reported, with an empty or partial list when reading or parsing fails.
        fetchSkusDetailsListener.success(det);
    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks; any IOException, including a missing
     * file, yields an empty array instead of an exception.
     */
    public static byte[] GetAssetFile(String filename,Activity act) {
        byte[] buffer;
        try {
            InputStream inputstream = act.getAssets().open( filename );
            final int size = 1024;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[size];
            int bytesRead;
            while ((bytesRead =inputstream.read(buff)) != -1 ){
                outputStream.write( buff,0,bytesRead );
            }
            inputstream.close();
            buffer = outputStream.toByteArray();
        } catch (IOException e) {
            buffer = new byte[0];
        }
        return buffer;
    }

    // Creates the helper if needed and starts its setup.
    private synchronized void startIabHelper(OnIabSetupFinishedListener onIabSetupFinishedListener) {
        // Create the helper
        if (mXiaoMiIabHelper == null) {
            // Synchronization keeps two concurrent start calls from creating two helpers; later
            // starts reuse the existing one and only run its setup again.
            DralatecUtils.LogDebug(TAG, "Creating Purchasing Observer.");
            mXiaoMiIabHelper = new XiaoMiIabHelper();
        }

        // Start setup
        mXiaoMiIabHelper.startSetup(onIabSetupFinishedListener);
    }
}
