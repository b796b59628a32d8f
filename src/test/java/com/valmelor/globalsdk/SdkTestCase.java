package com.valmelor.globalsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.internal.EventDispatcher;
import com.valmelor.globalsdk.internal.PluginHost;
import com.valmelor.globalsdk.internal.PluginInstallChecker;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.internal.floater.Floater;
import com.valmelor.globalsdk.internal.stats.EventStatsDispatcher;
import com.valmelor.globalsdk.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.sdkserver.SdkServer;

/**
 * Runs the SDK as a game does, on a fresh SDK (its singletons reset) against the server stand-in on the
 * port that the test manifest's XK_SERVER_URL names; a receiver records every event the game would get.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected Application app;

    protected SdkServer server;

    protected final List<String> received = new CopyOnWriteArrayList<>();

    protected final XKSDKEventReceiver receiver = new XKSDKEventReceiver() {
        @Override
        public void onExitGame() {
            received.add("exit");
        }

        @Override
        public void onLoginSucceed(UserToken token) {
            received.add("login:" + token.getUid());
        }

        @Override
        public void onLoginFailed() {
            received.add("loginFailed");
        }

        @Override
        public void onLogout() {
            received.add("logout");
        }

        @Override
        public void onPurchaseSucceed() {
            received.add("purchase");
        }

        @Override
        public void onPurchaseFailed(String message) {
            received.add("purchaseFailed:" + message);
        }
    };

    /**
     * A plugin's floater that records what the SDK asks of it.
     */
    protected final List<String> floaterCalls = new CopyOnWriteArrayList<>();

    protected final Floater floater = new Floater() {
        @Override
        public void hide() {
            floaterCalls.add("hide");
        }

        @Override
        public void show() {
            floaterCalls.add("show");
        }

        @Override
        public void onCreate(Activity initial) {
            floaterCalls.add("create:" + initial.getClass().getSimpleName());
        }

        @Override
        public void onDestroy() {
            floaterCalls.add("destroy");
        }

        @Override
        public void onPause() {
            floaterCalls.add("pause");
        }

        @Override
        public void onResume() {
            floaterCalls.add("resume");
        }
    };

    @Before
    public void resetSdk() throws Exception {
        setStatic(SdkCore.class, "instance", null);
        setStatic(PluginManager.class, "sInstance", null);
        setStatic(Preferences.class, "sInstance", null);
        setStatic(RetrofitX.class, "sInstance", null);
        setStatic(EventStatsDispatcher.class, "instance", null);
        Field receivers = EventDispatcher.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(getStatic(EventDispatcher.class, "instance"))).clear();
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        app = RuntimeEnvironment.getApplication();
        server = new SdkServer(18765);
        server.publishPlugins(new File("stubs/plugins"), new File("target/merged-assets/xkglobalsdk/plugins"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The game's start-up: Application.attachBaseContext and onCreate, then its receiver; returns once the
     * four plugins are loaded.
     */
    protected void startSdk() {
        XKGlobalSDK.attachBaseContext(app);
        XKGlobalSDK.initialize(app);
        XKGlobalSDK.registerSDKEventReceiver(receiver);
        await("plugins loaded", () -> PluginInstallChecker.isBasePluginLoaded(app) && PluginInstallChecker.isLoginPluginLoaded(app)
                && PluginInstallChecker.isPayPluginLoaded(app) && PluginInstallChecker.isCenterPluginLoaded(app));
    }

    /**
     * The game's main activity, created and handed to the SDK as the game does in its onCreate.
     */
    protected Activity createMainActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XKGlobalSDK.onMainActivityCreated(activity);
        return activity;
    }

    /**
     * A running game: its main activity is up, a plugin has registered its floater and a logout
     * listener, and u1 is logged in.
     *
     * @return the count of logouts the listener heard
     */
    protected AtomicInteger startLoggedInWithFloater() {
        startSdk();
        createMainActivity();
        host().registerFloater(floater);
        AtomicInteger logouts = new AtomicInteger();
        host().addOnLogoutListener(logouts::incrementAndGet);
        login("u1");
        return logouts;
    }

    /**
     * Whether the SDK (or a stand-in) wrote a log line with this tag that contains the message.
     */
    protected static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(message));
    }

    protected static PluginHost host() {
        return PluginHost.Factory.DEFAULT.create();
    }

    /**
     * The login plugin's report of a successful login.
     */
    protected static UserToken login(String uid) {
        UserToken token = new UserToken(uid, "session-" + uid);
        host().onLoginSucceed(token);
        return token;
    }

    /**
     * The names of the events the SDK tracked with AppsFlyer, in order.
     */
    protected static List<String> trackedEvents() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.TrackedEvent event : AppsFlyerLib.getInstance().getTrackedEvents()) {
            names.add(event.name);
        }
        return names;
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, as the SDK's threads and callbacks
     * finish.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Calls the SDK from a worker thread, as a plugin builds its requests.
     */
    protected static <T> T offMainThread(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
