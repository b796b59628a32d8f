package com.valmelor.globalsdk.internal;

import android.content.Context;

import com.didi.virtualapk.PluginManager;

/**
 * The package names are PluginRegistry's. A plugin counts as loaded only once PluginManager holds
 * it, not when its file exists on disk.
 */
public final class PluginInstallChecker {

    public static boolean isBasePluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PluginRegistry.BASE_PACKAGE) != null;
    }

    public static boolean isCenterPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PluginRegistry.CENTER_PACKAGE) != null;
    }

    public static boolean isLoginPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PluginRegistry.LOGIN_PACKAGE) != null;
    }

    public static boolean isPayPluginLoaded(Context context) {
        PluginManager manager = PluginManager.getInstance(context);
        return manager.getLoadedPlugin(PluginRegistry.PAY_PACKAGE) != null;
    }
}
