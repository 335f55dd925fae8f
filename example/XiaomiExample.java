// Plays the game's (Unity's) part through XiaomiIabService and prints each answer. It asserts nothing.
import android.app.Activity;

import com.dralatec.store.billing.IIabService;
import com.dralatec.store.billing.IabCallbacks;
import com.dralatec.store.billing.IabPurchase;
import com.dralatec.store.billing.xiaomi.XiaomiIabService;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies Android's classes on the plain JVM, so an Activity can be built and the
 * service run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiExample implements IabCallbacks.IabInitListener, IabCallbacks.OnPurchaseListener {

    @Test
    public void play() {
        // Sends android.util.Log output, including DralatecUtils.LogDebug lines, to the console
        // next to the printed answers.
        ShadowLog.stream = System.out;
        // Puts a fully set-up Activity where the Unity host keeps its activity, before the service
        // is made.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Run with -Dsku=... to try another product; gold_100 otherwise.
        String sku = System.getProperty("sku", "gold_100");
        IIabService service = new XiaomiIabService();
        service.initializeBillingService(this);
        System.out.println("initialized: " + service.isIabServiceInitialized());
        // Prints one line per product, ending with the price in micros followed by its currency
        // code.
        service.fetchSkusDetailsAsync(List.of(sku), details -> details.forEach(d -> System.out.println("product: "
                + String.join(", ", d.getItemType(), d.getSku(), d.getPrice(), d.getTitle(), d.getDescription(),
                d.getPriceMicros() + " " + d.getCurrencyCode()))));
        // The payload comes from -Dpayload and is empty by default; the outcome arrives at one of
        // the OnPurchaseListener methods below.
        service.launchPurchaseFlow(sku, this, System.getProperty("payload", ""));
        // Consumes a purchase built by hand, with empty token and order id and state 0, not one
        // returned by the flow above.
        service.consumeAsync(new IabPurchase("inapp", sku, "", "", 0), p -> show("consumed", p));
        service.restorePurchasesAsync(purchases -> System.out.println("restored: " + purchases));
        service.stopIabServiceInBg(this);
        System.out.println("stopped; initialized: " + service.isIabServiceInitialized());
    }

    public void success(boolean subscriptionsSupported) {
        System.out.println("started: " + subscriptionsSupported);
    }

    public void success(IabPurchase purchase) {
        show("paid", purchase);
    }

    public void cancelled(IabPurchase purchase) {
        show("cancelled", purchase);
    }

    public void alreadyOwned(IabPurchase purchase) {
        show("owned", purchase);
    }

    public void fail(String message) {
        System.out.println("failed: " + message);
    }

    /**
     * A null purchase prints as "no purchase" rather than failing.
     */
    private static void show(String what, IabPurchase p) {
        System.out.println(what + ": " + (p == null ? "no purchase"
                : p.getSku() + ", order " + p.getOrderId() + ", payload " + p.getDeveloperPayload()));
    }
}
