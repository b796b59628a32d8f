package com.valmelor.globalsdk.internal;

import android.content.Context;

import com.didi.virtualapk.PluginManager;

/**
 * These package names repeat the PluginRegistry constants, so both must change together. A plugin
 * counts as loaded only once PluginManager holds it, not when its file exists on disk.
 */
public final class PluginInstallChecker {
    private static final String BASE_PACKAGE = "com.valmelor.globalsdk.plugin.base";
    private static final String LOGIN_PACKAGE = "com.valmelor.globalsdk.plugin.login";
    private static final String PAY_PACKAGE = "com.valmelor.globalsdk.plugin.pay";
    private static final String CENTER_PACKAGE = "com.valmelor.globalsdk.plugin.center";

    public static boolean isBasePluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(BASE_PACKAGE) != null;
    }

    public static boolean isCenterPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(CENTER_PACKAGE) != null;
    }

    public static boolean isLoginPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(LOGIN_PACKAGE) != null;
    }

    public static boolean isPayPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PAY_PACKAGE) != null;
    }
}
