/*
 * Reads two device values: the http.agent system property and the ANDROID_ID secure setting. getUA
 * takes a context it does not use.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    /**
     * 系统的HTTP User-Agent，如 Dalvik/2.1.0 (Linux; U; Android 10; ...)
     */
    public static String getUA(Context context) {
        return System.getProperty("http.agent");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
