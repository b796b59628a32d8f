/*
 * Tests XKGlobalSDK's game-facing reports and exit path on top of SdkTestCase. The base class
 * supplies startSdk, login, the local server, the received event list, the floater and the host.
 * Each test either makes public calls or plays a plugin through host(), then checks started
 * activities, server requests, tracked analytics names, floater calls or log lines.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valmelor.globalsdk.internal.PluginInstallChecker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GameReportsTest extends SdkTestCase {

    /**
     * A sample role in which only the level varies, since the level decides the tracked events
     * below.
     */
    private static RoleInfo role(int level) {
        RoleInfo role = new RoleInfo();
        role.setCpUid("cp1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setServerName("Server 1");
        return role;
    }

    /**
     * Job 9: exit opens the base plugin's exit screen.
     */
    @Test
    public void handleExitGameStartsTheExitScreen() {
        startSdk();

        XKGlobalSDK.handleExitGame();

        assertEquals("com.valmelor.globalsdk.plugin.base.ExitGameHandleActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the exit screen sends the game nothing yet; the exit event comes only when the
        // base plugin reports it.
        assertTrue(received.isEmpty());
    }

    @Test
    public void withoutTheBasePluginTheGameExitsAtOnce() {
        // The base plugin is withdrawn from the server first, so the SDK is started by hand and
        // the wait covers only the login plugin.
        server.withdrawPlugin("base");
        XKGlobalSDK.attachBaseContext(app);
        XKGlobalSDK.initialize(app);
        XKGlobalSDK.registerSDKEventReceiver(receiver);
        await("login plugin", () -> PluginInstallChecker.isLoginPluginLoaded(app));

        XKGlobalSDK.handleExitGame();

        assertEquals(Collections.singletonList("exit"), received);
    }

    @Test
    public void theBasePluginsExitTearsTheSessionDown() {
        AtomicInteger logouts = startLoggedInWithFloater();

        // After the base plugin's exit and then a logout call, the floater is destroyed, no user
        // is logged in, a service has been stopped and the receiver saw exit before logout. The
        // counter from startLoggedInWithFloater stays 0 throughout.
        host().onExitGame();
        XKGlobalSDK.logout();

        assertTrue(floaterCalls.contains("destroy"));
        assertFalse(XKGlobalSDK.isLogged());
        assertEquals(0, logouts.get());
        assertEquals(Arrays.asList("login:u1", "exit", "logout"), received);
        assertEquals("com.didi.virtualapk.delegate.LocalService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void exitAndAFloaterBeforeTheMainActivityAndANewMainActivityAfterExit() {
        startSdk();

        // Exit reports reach the receiver even before any main activity exists, and the activity
        // created after an exit becomes the host's main activity.
        host().registerFloater(floater);
        host().onExitGame();
        createMainActivity();
        host().onExitGame();
        Activity next = createMainActivity();

        assertEquals(Arrays.asList("exit", "exit"), received);
        assertSame(next, host().getMainActivity());
    }

    /**
     * Job 10: a logged-in role report reaches the server with the user; the level stats go out too.
     */
    @Test
    public void roleReportSendsTheRoleWithTheUser() {
        startSdk();
        login("u1");

        // Level 5 sends the role with the logged user's id and session, and tracks
        // af_level_achieved plus af_lv5; af_login comes from login("u1").
        XKGlobalSDK.reportRoleInfo(role(5));

        await("role report", () -> !server.requests("Index/updateGameRole").isEmpty());
        Map<String, String> fields = server.requests("Index/updateGameRole").get(0).fields;
        assertEquals("r1", fields.get("roleid"));
        assertEquals("Hero", fields.get("rolename"));
        assertEquals("5", fields.get("rolelevel"));
        assertEquals("u1", fields.get("userid"));
        assertEquals("session-u1", fields.get("sessionid"));
        assertEquals(Arrays.asList("af_login", "af_level_achieved", "af_lv5"), trackedEvents());
    }

    @Test
    public void roleReportWhenLoggedOutSendsOnlyStatsAndANullRoleIsDropped() {
        startSdk();

        // When logged out, level 16 still tracks af_level_achieved, but it tracks no
        // level-specific event and sends no request; the null role produces neither.
        XKGlobalSDK.reportRoleInfo(role(16));
        XKGlobalSDK.reportRoleInfo(null);

        // Half a second of looper time gives any request the chance to go out before the test
        // asserts that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(server.requests("Index/updateGameRole").isEmpty());
        assertEquals(Collections.singletonList("af_level_achieved"), trackedEvents());
    }

    /**
     * Job 11.
     */
    @Test
    public void tutorialCompletionIsTracked() {
        startSdk();

        XKGlobalSDK.reportTutorialCompleted();

        assertEquals(Collections.singletonList("af_tutorial_completion"), trackedEvents());
    }

    /**
     * Job 13: the main activity's pause and resume reach the floater.
     */
    @Test
    public void pauseAndResumeReachTheFloater() {
        startSdk();
        createMainActivity();
        host().registerFloater(floater);

        XKGlobalSDK.onMainActivityPaused();
        XKGlobalSDK.onMainActivityResumed();

        // "create:Activity" shows that registering after the main activity exists creates the
        // floater with that activity at once.
        assertEquals(Arrays.asList("create:Activity", "pause", "resume"), floaterCalls);
    }

    /**
     * Job 14: a null receiver is logged and ignored; SDK logging follows setLoggerEnable.
     */
    @Test
    public void receiversAndLogging() {
        // The null receiver is ignored, so the later onLoginFailed reaches only the receiver that
        // startSdk set up.
        XKGlobalSDK.registerSDKEventReceiver(null);
        startSdk();
        host().onLoginFailed();
        XKGlobalSDK.requestSDKPermissions(null);
        assertTrue(logged("XKGlobalSDK", "receiver must not be null."));
        assertTrue(logged("XKGlobalSDK", "requestSDKPermissions is deprecated."));

        // With logging on, the null-role message appears. After ShadowLog.clear and switching
        // logging off, the same call logs nothing, which shows the switch rather than old entries
        // decides.
        XKGlobalSDK.setLoggerEnable(true);
        XKGlobalSDK.reportRoleInfo(null);
        boolean loggedWhenOn = logged("XKGlobalSDK", "roleInfo is null.");
        ShadowLog.clear();
        XKGlobalSDK.setLoggerEnable(false);
        XKGlobalSDK.reportRoleInfo(null);

        assertEquals(Collections.singletonList("loginFailed"), received);
        assertTrue(loggedWhenOn);
        assertFalse(logged("XKGlobalSDK", "roleInfo is null."));
    }
}
