/*
 * Converts PurchaseParams to and from a JSON string with org.json, using keys that match the
 * getter names and storing the type by its lowercase name. Both directions print the stack trace
 * and return null when a JSONException occurs.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.PurchaseParams;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PurchaseParamsSerializer {

    @Nullable
    public static PurchaseParams fromJson(@NonNull String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The first five keys are required: if any is missing, getString throws and null is
            // returned, so params built with a null product name do not survive a round trip.
            String type = obj.getString("type");
            String productId = obj.getString("productId");
            String productName = obj.getString("productName");
            String orderId = obj.getString("orderId");
            String serverName = obj.getString("serverName");
            // optString yields "" for an absent key; since put with a null value leaves the key
            // out in toJson, a null payCallbackUrl or payload comes back as an empty string.
            String payCallbackUrl = obj.optString("payCallbackUrl");
            String payload = obj.optString("payload");
            // An unrecognized type string falls back to SUBS through nameOf.
            return new PurchaseParams.Build(productId)
                    .setType(PurchaseParams.Type.nameOf(type))
                    .setProductName(productName)
                    .setOrderId(orderId)
                    .setServerName(serverName)
                    .setPayCallbackUrl(payCallbackUrl)
                    .setPayload(payload)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static String toJson(@NonNull PurchaseParams purchaseParams) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", purchaseParams.getType().getName());
            obj.put("productId", purchaseParams.getProductId());
            obj.put("productName", purchaseParams.getProductName());
            obj.put("orderId", purchaseParams.getOrderId());
            obj.put("serverName", purchaseParams.getServerName());
            obj.put("payCallbackUrl", purchaseParams.getPayCallbackUrl());
            obj.put("payload", purchaseParams.getPayload());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
