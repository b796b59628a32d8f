/*
 * Checks the login side of the SDK: starting the login screen, the login plugin's reports, logout
 * and a user switch. Each test starts the SDK through the shared base class and plays the login
 * plugin by calling host() directly, so login() only reports a token and no login screen ever
 * runs. The results are read from four places: the intents the application started, the receiver's
 * recorded events, the floater's recorded calls and the events AppsFlyer tracked.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginTest extends SdkTestCase {

    /**
     * Job 5: the login plugin's screen starts in a new task, told whether a logout came before.
     */
    @Test
    public void launchLoginStartsTheLoginScreen() {
        startSdk();

        XKGlobalSDK.launchLogin();
        // getNextStartedActivity removes the intent it returns, so the second launch's intent is
        // read on its own afterwards.
        Intent first = shadowOf(app).getNextStartedActivity();
        login("u1");
        XKGlobalSDK.logout();
        XKGlobalSDK.launchLogin();
        Intent afterLogout = shadowOf(app).getNextStartedActivity();

        assertEquals("com.valmelor.globalsdk.plugin.login.LoginActivity", first.getComponent().getClassName());
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The default of true means this passes only if the extra is present and false.
        assertFalse(first.getBooleanExtra("EXECUTED_LOGOUT", true));
        // With a default of false, the extra must be present and true after a logout.
        assertTrue(afterLogout.getBooleanExtra("EXECUTED_LOGOUT", false));
    }

    @Test
    public void launchLoginWhileLoggedInFails() {
        startSdk();
        login("u1");

        // While a user is logged in, launchLogin starts nothing and only reports loginFailed,
        // which is recorded after the earlier login event.
        XKGlobalSDK.launchLogin();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("login:u1", "loginFailed"), received);
    }

    /**
     * Job 6: the login plugin's reports reach the game, the floater and the stats.
     */
    @Test
    public void theLoginPluginsReportsReachTheGame() {
        startSdk();
        createMainActivity();
        host().registerFloater(floater);

        UserToken token = login("u1");
        // A new registration reaches the stats as af_complete_registration but sends nothing to
        // the receiver.
        host().onNewRegister("u1");
        // A failure reported after a successful login still reaches the receiver, but the user
        // stays logged in.
        host().onLoginFailed();

        assertTrue(XKGlobalSDK.isLogged());
        assertSame(token, XKGlobalSDK.getLoggedUser());
        // The floater is created with the main activity, a plain Activity here, and shown on
        // login; neither the registration nor the failure adds a call.
        assertEquals(Arrays.asList("create:Activity", "show"), floaterCalls);
        assertEquals(Arrays.asList("login:u1", "loginFailed"), received);
        assertEquals(Arrays.asList("af_login", "af_complete_registration"), trackedEvents());
    }

    /**
     * Job 8: logout clears the user, hides the floater, tells listeners and receivers, and stops the
     * base plugin's heartbeat.
     */
    @Test
    public void logoutClearsTheUserAndStopsTheHeartbeat() {
        AtomicInteger logouts = startLoggedInWithFloater();

        XKGlobalSDK.logout();

        assertFalse(XKGlobalSDK.isLogged());
        assertNull(XKGlobalSDK.getLoggedUser());
        assertEquals("hide", floaterCalls.get(floaterCalls.size() - 1));
        // Exactly one call to the listener that startLoggedInWithFloater registered.
        assertEquals(1, logouts.get());
        assertEquals(Arrays.asList("login:u1", "logout"), received);
        assertEquals("com.valmelor.globalsdk.plugin.base.HeartbeatService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aUserSwitchLogsOutButKeepsTheHeartbeat() {
        startSdk();
        login("u1");

        // A user switch is reported to the receiver as a logout.
        host().onSwitchedUser();

        assertFalse(XKGlobalSDK.isLogged());
        assertEquals(Arrays.asList("login:u1", "logout"), received);
        // Unlike logout(), a user switch stops no service, so the heartbeat keeps running.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
