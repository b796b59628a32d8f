/*
 * Checks SDK start-up: plugin framework init, the plugin update request, stats, the ad loaders and
 * one-time activation. Further tests cover the IO executor taking several blocked tasks at once,
 * the rules on thread and null context, start-up with the server down, and a secondary process,
 * where nothing starts. The last test offers a login upgrade and checks that the downloaded
 * archive is refused.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.internal.PluginRegistry;
import com.valmelor.globalsdk.util.Preferences;
import com.valmelor.globalsdk.util.ThreadExecutor;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StartUpTest extends SdkTestCase {

    /**
     * Job 1: start-up initialises the plugin framework, loads the plugins the server lists, activates
     * once and starts stats and both ad loaders.
     */
    @Test
    public void startUpLoadsThePluginsAndActivatesOnce() {
        startSdk();

        assertTrue(logged("PluginManager", "init"));
        // The update request names the four plugins, joined by "|" in this order.
        assertEquals("base|login|pay_google|center", server.requests("Auth/update_plugins_v2").get(0).fields.get("names"));
        assertTrue(AppsFlyerLib.getInstance().isTracking());
        assertTrue(logged("AdLoaderManager", "All AdLoader init success."));
        // Activation counts as done once the ACTIVATED preference is true.
        await("activation", () -> Preferences.getBoolean("ACTIVATED", false));
        assertEquals(1, server.requests("Auth/activate").size());

        XKGlobalSDK.initialize(app);
        // A second initialize, with a second of main-looper clock run after it, sends no second
        // activate request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.requests("Auth/activate").size());
    }

    @Test
    public void sixBackgroundTasksAtOnceAllRun() throws Exception {
        // All six tasks block on one latch that opens only after the last one is handed over, so
        // the executor must accept six blocked tasks at once. done reaches zero only if every one
        // of them ran.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            ThreadExecutor.runOnIoThread(() -> {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
                done.countDown();
            });
        }
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void startUpOffTheMainThreadOrWithoutContextThrows() throws Exception {
        // assertThrows returns the exception thrown on the worker thread, and its message must
        // name initialize; the message also serves as the assertion's failure text.
        Exception offMain = offMainThread(() -> assertThrows(IllegalStateException.class, () -> XKGlobalSDK.initialize(app)));
        assertTrue(offMain.getMessage(), offMain.getMessage().contains("initialize"));
        assertThrows(NullPointerException.class, () -> XKGlobalSDK.attachBaseContext(null));
        assertThrows(NullPointerException.class, () -> XKGlobalSDK.initialize(null));
    }

    @Test
    public void withTheServerDownThePluginsStillLoadFromAssets() {
        // With the server stopped, startSdk still returns only once all four plugins are loaded,
        // here from the bundled assets.
        server.stop();

        startSdk();

        assertTrue(server.requests("Auth/update_plugins_v2").isEmpty());
    }

    @Test
    public void anotherProcessOfTheAppStartsNothing() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.processName = app.getPackageName() + ":remote";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The only process listed has this pid but a ":remote" name, so the SDK sees itself
        // running outside the app's main process.
        shadowOf(am).setProcesses(Collections.singletonList(process));

        XKGlobalSDK.attachBaseContext(app);
        XKGlobalSDK.initialize(app);

        assertFalse(logged("PluginManager", "init"));
        // Even after a second of looper time, no update request was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.requests("Auth/update_plugins_v2").isEmpty());
    }

    /**
     * Job 2: an offered upgrade is downloaded; under Robolectric no archive carries a signature, so the
     * check rejects it and the current plugin stays. A version that is not higher is not downloaded.
     */
    @Test
    public void anUpgradeWithoutTheSameKeyKeepsTheCurrentPlugin() throws Exception {
        byte[] login = Files.readAllBytes(new File("target/merged-assets/xkglobalsdk/plugins/login").toPath());
        // The same bytes as the bundled login plugin, offered as version 2.
        server.publishPlugin("login", 2, login);

        startSdk();

        // Only login, the plugin whose version rose, is fetched, and only once; base is not.
        assertEquals(1, server.requests("plugins/login").size());
        assertTrue(server.requests("plugins/base").isEmpty());
        // The refused upgrade leaves the loaded login plugin at version 1.
        assertEquals(1, PluginManager.getInstance(app).getLoadedPlugin(PluginRegistry.LOGIN_PACKAGE).versionCode);
        // The plugin directory name includes the app's version name.
        File pluginDir = app.getDir("plugins-" + Build.getVersionName(), Context.MODE_PRIVATE);
        // No partial download is left behind, and login.apk is still in place.
        assertFalse(new File(pluginDir, "login.downloading").exists());
        assertTrue(new File(pluginDir, "login.apk").exists());
    }
}
