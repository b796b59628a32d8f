/*
 * Checks the PluginHost made by PluginHost.Factory.DEFAULT once the SDK has started. One test
 * decrypts encryptParams output and checks its order, common ids, dropped empty values,
 * DES-wrapped password and MD5 sign. The other checks what the host reports: the game's id and
 * key, the application context and the main activity. It also checks that a registered floater
 * receives lifecycle calls and that requestPermissions reaches the activity. startSdk,
 * offMainThread, app, floater and floaterCalls are inherited from SdkTestCase.
 */
package com.valmelor.globalsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.valmelor.globalsdk.SdkTestCase;
import com.valmelor.globalsdk.XKGlobalSDK;
import com.valmelor.globalsdk.internal.floater.DelegatingFloater;
import com.valmelor.globalsdk.util.CryptoUtils;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class PluginHostTest extends SdkTestCase {

    /**
     * Job 15: a plugin's request parameters come back signed and encrypted, as the server decrypts them.
     */
    @Test
    public void encryptParamsSignsAndEncryptsWithTheCommonParams() throws Exception {
        startSdk();
        PluginHost host = PluginHost.Factory.DEFAULT.create();
        Map<String, String> params = new HashMap<>();
        params.put("username", "alice");
        params.put("password", "secret");
        params.put("nickname", "");

        // The whole query comes back AES-encrypted to hex, so decrypting it gives plain key=value
        // pairs joined by '&'.
        String query = CryptoUtils.decryptAesHex(offMainThread(() -> host.encryptParams(params)));

        Map<String, String> sent = new LinkedHashMap<>();
        // Each pair splits at its first '=', so a value that itself contains '=' (base64 padding
        // from the DES step) stays whole.
        for (String pair : query.split("&")) {
            sent.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // The keys must already be in sorted order: the insertion order kept by the LinkedHashMap
        // has to match a TreeMap's order.
        assertEquals(new TreeMap<>(sent).keySet().toString(), sent.keySet().toString());
        assertEquals("1001", sent.get("game_id"));
        assertEquals("2", sent.get("channel_id"));
        assertEquals("alice", sent.get("username"));
        // An empty value such as nickname is left out of the query, not sent as "nickname=".
        assertFalse(sent.containsKey("nickname"));
        assertEquals("secret", CryptoUtils.decryptDesBase64(sent.get("password")));

        String sign = sent.remove("sign");
        assertTrue(sign, sign.matches("[0-9a-f]{32}"));
        // The sign covers the plaintext password and excludes sign itself. With only the keys
        // asserted here, it would hash "channel_id=2&game_id=1001&password=secret&username=alice"
        // followed by test-app-key.
        sent.put("password", "secret");
        StringJoiner signed = new StringJoiner("&");
        new TreeMap<>(sent).forEach((key, value) -> signed.add(key + "=" + value));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "test-app-key").getBytes("UTF-8"));
        // %032x left-pads with zeros, because BigInteger drops leading zero digits of the 16-byte
        // digest.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void theHostGivesTheGamesIdsAndActivityAndKeepsTheFirstFloater() {
        startSdk();
        Activity activity = createMainActivity();
        PluginHost host = PluginHost.Factory.DEFAULT.create();

        host.registerFloater(floater);
        // The test expects this second registration to be ignored: floaterCalls records only the
        // first floater's create and pause.
        host.registerFloater(new DelegatingFloater());
        host.requestPermissions(7, Manifest.permission.CAMERA);
        XKGlobalSDK.onMainActivityPaused();

        assertEquals(1001, host.getAppId());
        assertEquals("test-app-key", host.getAppKey());
        assertSame(app, host.getContext());
        assertSame(activity, host.getMainActivity());
        assertEquals(Arrays.asList("create:Activity", "pause"), floaterCalls);
        // Request code 7 must reach the main activity's permission request, as read back through
        // its Robolectric shadow.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
