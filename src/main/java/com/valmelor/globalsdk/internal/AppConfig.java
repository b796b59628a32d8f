/*
 * Reads the app id and key from manifest metadata through MetaUtils on first use and caches them
 * in static fields.
 */
package com.valmelor.globalsdk.internal;

import android.text.TextUtils;

import com.valmelor.globalsdk.util.MetaUtils;

/**
 * 存放应用配置信息的类
 */
public final class AppConfig {

    private static final String APP_ID_KEY = "XK_APP_ID";

    private static final String APP_KEY_KEY = "XK_APP_KEY";

    public static boolean debugEnabled = Boolean.parseBoolean("false");

    private static int appId;

    private static String appKey;

    /**
     * 获取应用id
     */
    public static int getAppId() {
        // Only a positive id is cached, so a missing or zero value is looked up again on every
        // call.
        if (appId > 0) {
            return appId;
        }

        return appId = MetaUtils.getInt(ContextHolder.getContext(), APP_ID_KEY);
    }

    /**
     * 获取应用秘钥
     */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }

        appKey = MetaUtils.getString(ContextHolder.getContext(), APP_KEY_KEY);
        // A missing key becomes an empty string, which the emptiness test above still treats as
        // uncached.
        if (appKey == null) {
            appKey = "";
        }

        return appKey;
    }
}
