/*
 * Reads values from the application's manifest meta-data Bundle, fetching it from PackageManager
 * again on every call. Each getter falls back to a default (false, 0, the caller's default or
 * null) when the Bundle cannot be obtained or is absent.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

@PluginApi
@Keep
public final class MetaUtils {

    public static boolean getBoolean(Context context, String key) {
        // Bundle.getBoolean yields false when the key is missing or holds a non-boolean value.
        Bundle metaData = getMetaData(context);
        if (metaData != null)
            return metaData.getBoolean(key);
        return false;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        Bundle metaData = getMetaData(context);
        if (metaData != null)
            return metaData.getBoolean(key, defaultValue);
        return defaultValue;
    }

    /**
     * A missing key, or a value of another type, gives 0.
     */
    public static int getInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData != null)
            return metaData.getInt(key, 0);
        return 0;
    }

    /**
     * Returns null when the package lookup fails or the manifest declares no meta-data, and the
     * public getters turn that into their defaults.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null comes back both for a missing key and for a key whose value is not a String.
     */
    public static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData != null)
            return metaData.getString(key);
        return null;
    }

}
