/*
 * Brings the SDK's plugin apks up to date and loads them into the plugin manager, off the calling
 * thread. start queues checkPluginUpdates, which asks the server for entries covering every
 * registered plugin name. On a good reply, each entry's apk is copied from assets if missing and
 * replaced by a download when the server version is newer and the signatures match; then it is
 * loaded. On an IO error, a failed response or a non-zero code, loadPluginsQuickly loads the local
 * or bundled copies in registry order, with no version check.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.utils.Reflector;
import com.valmelor.globalsdk.Build;
import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.util.CloseUtils;
import com.valmelor.globalsdk.util.FileIOUtils;
import com.valmelor.globalsdk.util.FileUtils;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * 插件管理器：
 * 负责检查更新，下载文件以及加载插件
 */

public class PluginLoader implements Runnable {
    private static final String TAG = "PluginLoader";
    private static final String PLUGINS_DIR = "xkglobalsdk/plugins";
    private static final String APK_SUFFIX = ".apk";
    /**
     * Adding the SDK version name gives each SDK build its own plugin directory, so apks kept by
     * an earlier build are not picked up.
     */
    private static final String PLUGIN_DIR_NAME = "plugins-" + Build.getVersionName();
    private static final PluginRegistry PLUGIN_REGISTRY = PluginRegistry.DEFAULT_REGISTRY;

    private final Context context;

    private PluginLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when the apk is absent or cannot be parsed; needsUpgrade treats 0 as nothing to
     * upgrade.
     */
    private int getLocalVersionCode(PluginEntry entry) {
        File apkFile = new File(getPluginDir(), getApkFileName(entry.getFileName()));
        if (apkFile.exists()) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            return packageInfo != null ? packageInfo.versionCode : 0;
        }
        return 0;
    }

    private File getPluginDir() {
        return context.getDir(PLUGIN_DIR_NAME, Context.MODE_PRIVATE);
    }

    private String getDownloadingName(String fileName) {
        return fileName + ".downloading";
    }

    private Signature[] getArchiveSignatures(File file) {
        if (!file.exists()) {
            return null;
        }
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        return packageInfo != null ? packageInfo.signatures : null;
    }

    /**
     * Both archives must parse and carry non-empty signature arrays that are equal element by
     * element, in the same order. A missing or unparsable file on either side gives false, and the
     * download is then discarded.
     */
    private boolean isSignedBySameKey(File newFile, File currentFile) {
        Signature[] newSignatures = getArchiveSignatures(newFile);
        Signature[] currentSignatures = getArchiveSignatures(currentFile);
        return newSignatures != null && newSignatures.length > 0
                && currentSignatures != null && currentSignatures.length > 0
                && Arrays.equals(newSignatures, currentSignatures);
    }

    /**
     * Returns at once; the network and disk work runs on the IO thread.
     */
    public static void start(@NonNull Context context) {
        PluginLoader loader = new PluginLoader(context);
        ThreadExecutor.runOnIoThread(loader);
    }

    /**下载文件
     */
    private void downloadFile(String url, File destFile) throws IOException {
        // On a failed response or an empty body nothing is written, so destFile stays absent and
        // the signature check that follows rejects it.
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = RetrofitX.getInstance().getHttpClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                FileIOUtils.writeFileFromIS(destFile, response.body().byteStream());
                Logger.d(TAG, "插件下载完成，保存路径 : " + destFile.getPath());
            }
        } finally {
            CloseUtils.closeIO(response);
        }
    }

    private void loadPluginEntries(List<PluginEntry> pluginEntries) {
        // An exception in one entry is swallowed so that the remaining entries still get loaded.
        for (PluginEntry entry : pluginEntries) {
            try {
                loadPluginEntry(entry);
            } catch (Exception e) {
                e.printStackTrace();
                // here, ignore error.
            }
        }
    }

    private File getPluginFile(String fileName) {
        return new File(getPluginDir(), getApkFileName(fileName));
    }

    /**查询插件更新
     */
    private void checkPluginUpdates() {
        String[] pluginNames = PLUGIN_REGISTRY.getPluginNames();
        StringBuilder sb = new StringBuilder();
        for (String pluginName : pluginNames) {
            sb.append(pluginName).append("|");
        }
        // Drops the trailing separator; with the default registry the query becomes
        // "base|login|pay_google|center".
        sb.deleteCharAt(sb.length() - 1);

        Call<ApiResponse<List<PluginEntry>>> call = RetrofitX.service().updatePlugins(sb.toString());
        try {
            retrofit2.Response<ApiResponse<List<PluginEntry>>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                ApiResponse<List<PluginEntry>> apiResponse = response.body();
                // A non-zero code gives no usable list, so only local copies are loaded.
                if (apiResponse.getCode() == 0) {
                    loadPluginEntries(apiResponse.getData());
                } else {
                    loadPluginsQuickly();
                }
            } else {
                loadPluginsQuickly();
            }
        } catch (IOException e) {
            Logger.e(TAG, "checkPluginUpdates error.");
            loadPluginsQuickly();
        }
    }

    private boolean needsUpgrade(PluginEntry plugin) {
        int local = getLocalVersionCode(plugin);
        // Example: local versionCode 3 and server version 5 gives true, 5 and 5 gives false, and
        // with no readable local apk (0) nothing is downloaded whatever the server offers.
        return local != 0 && plugin.getVersion() > local;
    }

    private String getApkFileName(String fileName) {
        return fileName + APK_SUFFIX;
    }

    /**快速加载插件
     */
    private void loadPluginsQuickly() {
        Logger.d(TAG, "loadPluginsQuickly...");
        String[] pluginNames = PLUGIN_REGISTRY.getPluginNames();
        for (String pluginName : pluginNames) {
            try {
                File pluginFile = getPluginFile(pluginName);
                if (!pluginFile.exists()) {
                    // Asset files carry no .apk suffix; the copy is written under the suffixed
                    // name in the plugin directory.
                    FileIOUtils.writeFileFromIS(pluginFile, context.getAssets().open(PLUGINS_DIR + "/" + pluginName));
                }
                if (pluginFile.exists()) {
                    Log.d(TAG, "loadPluginsQuickly: load plugin: " + pluginName);
                    PluginManager.getInstance(context).loadPlugin(pluginFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "load plugin:" + pluginName + " error.");

                // stop loading the rest when the base plugin fails.
                if (pluginName.equals("base")) {
                    // A failure in any other plugin moves on to the next name.
                    break;
                }
            }
        }
        Log.d(TAG, "loadPluginsQuickly: completed.");
    }

    /**抽出插件文件，如果需要升级则适用他进行cover，否则直接加载；
     */
    private void loadPluginEntry(PluginEntry pluginEntry) throws PackageManager.NameNotFoundException, Reflector.ReflectedException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        final String fileName = pluginEntry.getFileName();
        // Several file names share one package, such as login and login_korea, so the loaded check
        // is per package and any loaded variant makes this entry skip.
        final String pkgName = PLUGIN_REGISTRY.getPluginPackages().get(fileName);

        if (PluginManager.getInstance(context).getLoadedPlugin(pkgName) == null) {
            File pluginFile = getPluginFile(fileName);
            // The bundled copy is written first so that needsUpgrade has a local versionCode to
            // compare against.
            if (!pluginFile.exists()) {
                Logger.d(TAG, "plugin: " + fileName + " not exist, copy form assets.");
                FileIOUtils.writeFileFromIS(pluginFile, context.getAssets().open(PLUGINS_DIR + "/" + fileName));
            }

            if (needsUpgrade(pluginEntry)) {
                Logger.d(TAG, "upgrade plugin: " + fileName);

                // The download goes to a separate .downloading file, so the current apk stays in
                // place until the new one passes the signature check.
                File destFile = new File(getPluginDir(), getDownloadingName(fileName));
                downloadFile(pluginEntry.getPath(), destFile);
                if (isSignedBySameKey(destFile, pluginFile)) {
                    // The old apk is deleted first so the download can take over its apk name,
                    // which pluginFile still points to.
                    pluginFile.delete();
                    FileUtils.rename(destFile, getApkFileName(fileName));
                } else {
                    Logger.e(TAG, "plugin: " + fileName + " signature mismatch, keep current version.");
                    destFile.delete();
                }
            }

            // Checked again because neither the asset copy nor the rename is certain to have left
            // a file there.
            if (pluginFile.exists()) {
                Logger.d(TAG, "load plugin : " + fileName);
                PluginManager.getInstance(context).loadPlugin(pluginFile);
            } else {
                Logger.d(TAG, "load plugin : " + fileName + " failed.");
            }

        } else {
            Logger.d(TAG, "plugin : " + fileName + " is loaded.");
        }
    }

    @Override
    public void run() {
        // Runs on the IO thread; all loading starts from the update check.
        checkPluginUpdates();
    }
}
