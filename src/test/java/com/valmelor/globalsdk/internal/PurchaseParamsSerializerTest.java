/*
 * Checks PurchaseParamsSerializer, which turns a PurchaseParams into JSON for the pay plugin and
 * back. A fully built purchase must read back unchanged, and JSON missing a key fromJson requires
 * must read back as null.
 */
package com.valmelor.globalsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valmelor.globalsdk.PurchaseParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseParamsSerializerTest {

    /**
     * Job 18: the JSON that the pay plugin receives reads back to the same purchase.
     */
    @Test
    public void roundTripKeepsEveryField() {
        PurchaseParams params = new PurchaseParams.Build("gem_100")
                .setType(PurchaseParams.Type.SUBS)
                .setProductName("100 gems")
                .setOrderId("order-1")
                .setServerName("s1")
                .setPayCallbackUrl("https://game.example/pay")
                .setPayload("extra")
                .build();

        PurchaseParams read = PurchaseParamsSerializer.fromJson(PurchaseParamsSerializer.toJson(params));

        // Compared by toString output, so every field that toString prints must survive the round
        // trip.
        assertEquals(params.toString(), read.toString());
    }

    @Test
    public void jsonWithoutARequiredKeyGivesNull() {
        // This build leaves the type, product name, callback URL and payload unset. fromJson
        // treats at least one of those missing keys as required.
        PurchaseParams params = new PurchaseParams.Build("gem_100").setOrderId("order-1").setServerName("s1").build();

        assertNull(PurchaseParamsSerializer.fromJson(PurchaseParamsSerializer.toJson(params)));
    }
}
