/*
 * Adapts the generic IabHelper purchase lifecycle to the MiCommplatform SDK: setup succeeds at
 * once, restore always reports failure, and a purchase is a one-time login followed by a unified
 * payment call. launchPurchaseFlowInner checks the static logined flag and logs in first if
 * needed, then hands off to Purchase. Purchase builds a MiBuyInfo with a random order id and maps
 * the SDK's result code onto purchaseSucceeded or purchaseFailed. The static FromJSON and
 * GenIabSkuDetails turn a JSON array of SKU objects into IabSkuDetails, with missing fields taking
 * the opt defaults.
 */
package com.dralatec.store.billing.xiaomi;

import android.app.Activity;

import com.dralatec.store.billing.IabHelper;
import com.dralatec.store.billing.IabPurchase;
import com.dralatec.store.billing.IabResult;
import com.dralatec.store.billing.IabSkuDetails;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiIabHelper extends IabHelper {

    /**
     * Filled in by the login callback only when login returns code 0.
     */
    private MiAccountInfo account;

    @Override
    protected void startSetupInner() {
        // No connection or binding step is needed, so setup is reported as finished right away.
        setupSuccess();
    }

    @Override
    protected void restorePurchasesAsyncInner() {
        // We return a failure here because XiaoMi doesn't support restore.
        IabResult result = new IabResult(6,
                "Couldn't complete restore purchases operation.");
        restorePurchasesFailed(result);
    }

    @Override
    protected void fetchSkusDetailsAsyncInner(List<String> skus) {

    }

    /**
     * Static, so once one login succeeds every helper instance skips the login step while the flag
     * stays true.
     */
    public static boolean logined = false;

    @Override
    protected void launchPurchaseFlowInner(
            final Activity activity, final String sku, final String extraData) {

        // Login must finish before payment: Purchase is called from the login callback only on
        // code 0, so no payment starts when login fails.
        if (!logined) {
            MiCommplatform.getInstance().miLogin(activity,
                    new OnLoginProcessListener() {
                        @Override
                        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                            switch (code) {
                                // 根据返回码做相应处理
                                case 0:
                                    account = accountInfo;
                                    account.getUid();
                                    account.getSessionId();
                                    logined = true;

                                    Purchase(activity, sku, extraData); //调用购买
                                    break;

                                default:
                                    // Any non-zero login code is reported as a user cancel, with
                                    // no purchase object.
                                    purchaseFailed(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User Canceled."), null);
                                    break;
                            }
                        }
                    });
        } else
            Purchase(activity, sku, extraData);
    }

    public void Purchase(final Activity activity, final String sku, final String extraData){

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // A fresh random UUID per call gives each payment its own order id, which is also passed
        // into the IabPurchase below.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setProductCode(sku);
        miBuyInfo.setCount(1);

        // Built before the payment call so the callback reports the same object whether the
        // payment succeeds or fails.
        final IabPurchase purchase = new IabPurchase(
                ITEM_TYPE_INAPP, sku, "",
                miBuyInfo.getCpOrderId(), 0);

        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener(){
            /*
             * 支付结果回调
             * @params code 错误码
             */
            public void finishPayProcess(int code){
                switch (code) {
                    case 0:
                        // The caller's extra data is attached, as developer payload, only on
                        // success.
                        purchase.setDeveloperPayload(extraData);
                        purchaseSucceeded(purchase);
                        break;
                    // The SDK code -18004 is reported as a user cancel, while every other non-zero
                    // code, including the two listed below, becomes a generic failure with
                    // response 6.
                    case -18004:
                        purchaseFailed(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User Canceled."), purchase);
                        break;
                    case -18006:
                    case -18003:
                    default:
                        purchaseFailed(new IabResult(6, "The purchase has failed."), purchase);
                        break;
                }
            }
        });
    }

    public static ArrayList<IabSkuDetails> FromJSON(String jsonSkus) {
        ArrayList<IabSkuDetails> skuDetails = new ArrayList<IabSkuDetails>();

        try {
            // A malformed string or a non-object element stops parsing at that point, and the
            // caught JSONException leaves the SKUs parsed so far, so bad input yields a partial or
            // empty list rather than an error.
            JSONArray skusArr = new JSONArray(jsonSkus);

            for (int i = 0; i < skusArr.length(); i++) {
                final JSONObject skuJSON = skusArr.getJSONObject(i);

                final IabSkuDetails skuDetail = XiaoMiIabHelper.GenIabSkuDetails(ITEM_TYPE_INAPP, skuJSON);
                skuDetails.add(skuDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return skuDetails;
    }

    public static IabSkuDetails GenIabSkuDetails(String itemType, JSONObject jsonSkuDetails) throws JSONException {
        // optString and optLong give an empty string or 0 for an absent key instead of throwing,
        // so incomplete entries still produce details.
        String sku = jsonSkuDetails.optString("sku");
        String price = jsonSkuDetails.optString("price");
        String title = jsonSkuDetails.optString("title");
        String description = jsonSkuDetails.optString("description");
        long priceMicros = jsonSkuDetails.optLong("priceMicros");
        String currencyCode = jsonSkuDetails.optString("currencyCode");

        return new IabSkuDetails(itemType, sku, price, title,  description, priceMicros, currencyCode);
    }

}
