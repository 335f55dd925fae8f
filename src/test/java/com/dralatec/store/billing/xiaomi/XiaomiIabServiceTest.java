package com.dralatec.store.billing.xiaomi;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dralatec.store.billing.IabCallbacks;
import com.dralatec.store.billing.IabPurchase;
import com.dralatec.store.billing.IabSkuDetails;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class XiaomiIabServiceTest implements IabCallbacks.IabInitListener, IabCallbacks.OnPurchaseListener {

    // Xiaomi's answers that the stand-in never gives.
    @Implements(MiCommplatform.class)
    public static class ShadowMiCommplatform {
        /**
         * Static, so a test can set answers and read counts without a handle on the shadow
         * instance Robolectric creates.
         */
        static int loginCode;
        static int payCode;
        static int logins;
        static MiBuyInfo paid;

        @Implementation
        protected void miLogin(Activity activity, OnLoginProcessListener listener) {
            // Counts sign-in attempts, showing whether the service signs in again or reuses an
            // earlier sign-in.
            logins++;
            listener.finishLoginProcess(loginCode, new MiAccountInfo("1", "session"));
        }

        @Implementation
        protected void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
            // Kept so a test can match the order id the service sent against the one on the
            // reported purchase.
            paid = miBuyInfo;
            listener.finishPayProcess(payCode);
        }
    }

    private final XiaomiIabService service = new XiaomiIabService();
    private final List<Object> events = new ArrayList<>();

    public void success(boolean subscriptionsSupported) {
        events.add(subscriptionsSupported);
    }

    public void success(IabPurchase purchase) {
        events.add(purchase);
    }

    public void cancelled(IabPurchase purchase) {
        events.add(purchase == null ? "cancelled" : "cancelled " + purchase.getSku());
    }

    /**
     * Records nothing, so this outcome never shows in events.
     */
    public void alreadyOwned(IabPurchase purchase) {
    }

    public void fail(String message) {
        events.add(message);
    }

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A static flag of XiaoMiIabHelper; without this reset it would keep the previous test's
        // value.
        XiaoMiIabHelper.logined = false;
        // Zeroes all three through chained assignment; paid is left as the last test set it.
        ShadowMiCommplatform.logins = ShadowMiCommplatform.loginCode = ShadowMiCommplatform.payCode = 0;
        service.initializeBillingService(this);
    }

    @Test
    public void startBilling() {
        // A fresh service, not the one setUp initialized, so it starts uninitialized; setUp's call
        // still leaves the first false in events.
        XiaomiIabService started = new XiaomiIabService();
        assertFalse(started.isIabServiceInitialized());
        started.startIabServiceInBg(this);
        assertTrue(started.isIabServiceInitialized());
        assertEquals(List.of(false, false), events);
    }

    @Test
    public void stopUndoesStart() {
        service.stopIabServiceInBg(this);
        assertFalse(service.isIabServiceInitialized());
    }

    @Test
    public void productDetailsComeFromTheAppsAssets() {
        // Asking for no SKUs still yields two products; index 1 is read because index 0 holds
        // setUp's false.
        service.fetchSkusDetailsAsync(List.of(), events::add);
        List<IabSkuDetails> details = (List<IabSkuDetails>) events.get(1);
        IabSkuDetails d = details.get(0);
        assertEquals(List.of("inapp", "gold_100", "¥6.00", "100 Gold", "100 gold coins.", "CNY", 6000000L),
                List.of(d.getItemType(), d.getSku(), d.getPrice(), d.getTitle(), d.getDescription(),
                        d.getCurrencyCode(), d.getPriceMicros()));
        assertEquals(2, details.size());
    }

    @Test
    public void malformedProductDetailsGiveNone() {
        // Truncated JSON yields an empty list rather than an exception.
        assertTrue(XiaoMiIabHelper.FromJSON("[{\"sku\": ").isEmpty());
    }

    @Test
    public void unpaidPurchaseFails() {
        service.launchPurchaseFlow("gold_100", this, "payload");
        assertEquals(List.of(false, "The purchase has failed."), events);
    }

    @Test
    @Config(shadows = ShadowMiCommplatform.class)
    public void paidThenCancelledPurchaseSignsInOnce() {
        service.launchPurchaseFlow("gold_100", this, "payload");
        IabPurchase purchase = (IabPurchase) events.get(1);
        // The purchase carries the order id the service put in MiBuyInfo and the payload given to
        // launchPurchaseFlow.
        assertEquals(List.of("inapp", "gold_100", ShadowMiCommplatform.paid.getCpOrderId(), "payload"),
                List.of(purchase.getItemType(), purchase.getSku(), purchase.getOrderId(),
                        purchase.getDeveloperPayload()));
        // With this code the second purchase comes back through cancelled, carrying its own SKU.
        ShadowMiCommplatform.payCode = -18004;
        service.launchPurchaseFlow("gold_500", this, "payload");
        assertEquals("cancelled gold_500", events.get(2));
        assertEquals(1, ShadowMiCommplatform.logins);
    }

    @Test
    @Config(shadows = ShadowMiCommplatform.class)
    public void refusedSignInCancelsWithoutPaying() {
        // A non-zero login code refuses sign-in: each launch tries again, so logins reaches 2, and
        // each ends in cancelled with a null purchase.
        ShadowMiCommplatform.loginCode = -1;
        service.launchPurchaseFlow("gold_100", this, "payload");
        service.launchPurchaseFlow("gold_100", this, "payload");
        assertEquals(List.of(false, "cancelled", "cancelled"), events);
        assertEquals(2, ShadowMiCommplatform.logins);
    }

    @Test
    public void consumeHandsThePurchaseBack() throws Exception {
        IabPurchase bought = new IabPurchase("inapp", "gold_100", "", "order", 0);
        service.consumeAsync(bought, events::add);
        // The synchronous consume adds nothing to events; only consumeAsync's listener does.
        service.consume(bought);
        assertEquals(List.of(false, bought), events);
    }

    @Test
    public void restoreGivesNoPurchases() {
        service.restorePurchasesAsync(events::add);
        // The restore listener receives an empty list, not null.
        assertEquals(List.of(false, List.of()), events);
    }
}
