/*
 * Drives the example game end to end under Robolectric, against a local SdkServer that is started
 * once for the class. The single test waits for the plugins to load, creates MainActivity and
 * presses its buttons in a fixed order. Where the SDK hands off to another screen, the test reads
 * the recorded Intent and plays the other side itself, either by calling PluginHost's report
 * methods or by returning a result to the Facebook dialog. Each step prints a tagged line, and
 * waitFor advances the main looper while it polls, so posted work can finish.
 */
package com.valmelor.globalsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.internal.NativeProtocol;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKGlobalSDK;
import com.valmelor.globalsdk.internal.AgentActivity;
import com.valmelor.globalsdk.internal.PluginHost;
import com.valmelor.globalsdk.internal.PluginInstallChecker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.sdkserver.SdkServer;

/**
 * Runs the example game under Robolectric (the Android host here) with the SDK server stand-in on loopback:
 * presses each button in turn, plays the outside parts where the SDK waits for them (the plugins' reports
 * through PluginHost, the Facebook dialog's result) and prints what the SDK did and what the game got.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    private static SdkServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The test calls this host to report login, purchase and exit results the way a plugin would.
     */
    private final PluginHost plugin = PluginHost.Factory.DEFAULT.create();

    private MainActivity game;

    /**
     * Number of event lines already printed; showEvents starts from this index, so each line is
     * printed once.
     */
    private int eventsShown;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new SdkServer(18766);
        server.publishPlugins(new File("stubs/plugins"), new File("target/merged-assets/xkglobalsdk/plugins"));
        server.setAdConfig(1, "example-facebook-unit", "example-google-unit");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() {
        // the device granted INTERNET when the game was installed
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // The activity is built only after base, login, pay and center all report loaded, so the
        // SDK calls behind the buttons find their plugins.
        waitFor(() -> PluginInstallChecker.isBasePluginLoaded(app) && PluginInstallChecker.isLoginPluginLoaded(app)
                && PluginInstallChecker.isPayPluginLoaded(app) && PluginInstallChecker.isCenterPluginLoaded(app));
        print("sdk", "plugins loaded: base, login, pay, center (list from " + server.url() + ")");
        // setup() runs create, start and resume, so MainActivity has registered as receiver and
        // reported itself to the SDK before the first press.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Rewarded ad step needs a ready ad, so the test waits for one here.
        waitFor(XKGlobalSDK::isRewardVideoAdReady);

        press("Login");
        // Robolectric records startActivity instead of launching it, so the test reads the intent
        // and then plays the login plugin's result itself.
        Intent login = shadowOf(app).getNextStartedActivity();
        print("sdk", "login screen started: " + login.getComponent().getClassName()
                + " (EXECUTED_LOGOUT=" + login.getBooleanExtra("EXECUTED_LOGOUT", false) + ")");
        print("login plugin", "the user logs in as player-42");
        plugin.onLoginSucceed(new UserToken("player-42", "session-42"));
        showEvents();

        press("Purchase");
        Intent purchase = shadowOf(app).getNextStartedActivity();
        print("sdk", "purchase screen started: " + purchase.getComponent().getClassName()
                + " with " + purchase.getStringExtra("PURCHASE_PARAMS_JSON"));
        print("pay plugin", "the purchase of order-1001 goes through");
        plugin.onPurchaseSucceed(1, "order-1001");
        showEvents();

        press("Report role");
        // The role goes to the server in the background, so the test polls the server's request
        // log before it reads the first request's fields.
        waitFor(() -> !server.requests("Index/updateGameRole").isEmpty());
        print("server", "role received: " + server.requests("Index/updateGameRole").get(0).fields);

        press("Tutorial done");
        List<AppsFlyerLib.TrackedEvent> tracked = AppsFlyerLib.getInstance().getTrackedEvents();
        print("sdk", "tracked with AppsFlyer: " + tracked.get(tracked.size() - 1).name);

        press("Rewarded ad");
        showEvents();

        press("Share");
        // AgentActivity is only recorded, not started, so the test builds it from that intent; it
        // then asks for the Facebook dialog with startActivityForResult.
        AgentActivity agent = Robolectric.buildActivity(AgentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult dialog = shadowOf(agent).getNextStartedActivityForResult();
        Bundle args = NativeProtocol.getMethodArgumentsFromIntent(dialog.intent).getBundle("params");
        print("sdk", "Facebook share dialog opened for " + args.getString("link"));
        print("facebook", "the user posts the link");
        // Answers the dialog with RESULT_OK and an empty result bundle wrapped by Facebook's
        // NativeProtocol helper; showEvents then prints what the share callback reported.
        shadowOf(agent).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        showEvents();

        press("Logout");
        showEvents();

        press("Exit");
        print("sdk", "exit screen started: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        print("base plugin", "the user confirms the exit");
        plugin.onExitGame();
        showEvents();
    }

    private void press(String label) {
        // The content view's first child is the LinearLayout that MainActivity set. Buttons match
        // by exact text, and an unknown label throws, so a renamed button stops the run.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                print("game", "presses " + label);
                child.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    /**
     * Prints the lines that the game's event view shows since the last call.
     */
    private void showEvents() {
        // Runs pending main-looper tasks first, because show posts each append with runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The event view is the layout's last child. With the text "a\nb\n", split drops the
        // trailing empty string and gives two lines; if eventsShown is 1, only "b" is printed.
        String[] lines = ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString().split("\n");
        for (; eventsShown < lines.length; eventsShown++) {
            print("game receives", lines[eventsShown]);
        }
    }

    private static void print(String who, String what) {
        System.out.println("[" + who + "] " + what);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each round idles 50 ms of main-looper time and sleeps 10 ms of real time, giving up
        // after 10 s of real time; an interrupt also ends the run with IllegalStateException.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the SDK did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
