/*
 * Stand-in for the VirtualAPK plugin framework (com.didi.virtualapk), which no registry serves: only the
 * calls the SDK makes. A plugin counts as loaded once its archive's package has been read, through
 * PackageManager as the SDK's PluginLoader reads archives; its code is not run.
 */
package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static final String TAG = "PluginManager";

    private static volatile PluginManager sInstance;

    private final Context context;

    private final Map<String, PackageInfo> loadedPlugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static PluginManager getInstance(Context base) {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager(base);
                }
            }
        }
        return sInstance;
    }

    public void init() {
        Log.d(TAG, "init: plugin framework ready for " + context.getPackageName());
    }

    public void loadPlugin(File apk) throws IOException {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new IOException("not a plugin archive: " + apk);
        }
        loadedPlugins.put(info.packageName, info);
        Log.d(TAG, "loadPlugin: " + info.packageName + " version " + info.versionCode);
    }

    /**
     * @return the loaded plugin's package, or null while it is not loaded
     */
    public PackageInfo getLoadedPlugin(String packageName) {
        return loadedPlugins.get(packageName);
    }
}
