/*
 * Checks purchases from both ends. The game's launchPurchase is checked for the payment screen it
 * starts, and for its refusal when no user is logged in. The pay plugin's success and failure
 * reports, made through host(), are followed to the receiver and to AppsFlyer. One set of purchase
 * parameters, built by params(), serves every test.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valmelor.globalsdk.internal.PurchaseParamsSerializer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseTest extends SdkTestCase {

    /**
     * Every optional field is set, so the JSON round trip below covers each of them.
     */
    private static PurchaseParams params() {
        return new PurchaseParams.Build("gem_100").setProductName("100 gems").setOrderId("order-1").setServerName("s1")
                .setPayCallbackUrl("https://game.example/pay").setPayload("extra").build();
    }

    /**
     * Job 7: the pay plugin's screen starts with the purchase as JSON that it reads back.
     */
    @Test
    public void launchPurchaseStartsThePaymentScreenWithTheParams() {
        startSdk();
        login("u1");
        PurchaseParams params = params();

        XKGlobalSDK.launchPurchase(params);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valmelor.globalsdk.plugin.pay.PaymentActivity", intent.getComponent().getClassName());
        // The decoded params are compared by their toString output, so every field that toString
        // prints must survive serialising and parsing.
        assertEquals(params.toString(), PurchaseParamsSerializer.fromJson(intent.getStringExtra("PURCHASE_PARAMS_JSON")).toString());
    }

    @Test
    public void aPurchaseWhileLoggedOutFailsAndNullParamsThrow() {
        startSdk();

        // No login came first, so the purchase is refused with the message "not logged." and no
        // screen starts.
        XKGlobalSDK.launchPurchase(params());

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList("purchaseFailed:not logged."), received);
        // Null params throw even though the SDK is started.
        assertThrows(NullPointerException.class, () -> XKGlobalSDK.launchPurchase(null));
    }

    @Test
    public void thePayPluginsReportsReachTheGameAndTheStats() {
        startSdk();

        // The receiver's purchase event takes no arguments, so the amount and currency reach only
        // the stats.
        host().onPurchaseSucceed(100, "USD");
        host().onPurchaseSucceed(100, "USD");
        host().onPurchaseFailed("cancelled");

        assertEquals(Arrays.asList("purchase", "purchase", "purchaseFailed:cancelled"), received);
        // Only the first success adds first_purchase, ahead of its af_purchase; each success adds
        // one af_purchase.
        assertEquals(Arrays.asList("first_purchase", "af_purchase", "af_purchase"), trackedEvents());
    }
}
