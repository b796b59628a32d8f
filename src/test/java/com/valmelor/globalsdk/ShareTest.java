/*
 * Checks sharing to Facebook through the SDK, up to and after the share dialog. The setup grants
 * INTERNET, initialises the Facebook SDK and starts the SDK, then asks to share. It then builds
 * the AgentActivity the SDK started and keeps the result-request its delegate made for the dialog.
 * Each test feeds a dialog result back into that activity and checks the callback's recorded
 * outcome and that the activity finishes.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.valmelor.globalsdk.internal.AgentActivity;
import com.valmelor.globalsdk.internal.share.ShareCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareTest extends SdkTestCase {

    /**
     * Records the callback's outcomes in order, as "success" or "failed".
     */
    private final List<String> results = new ArrayList<>();

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onShareSuccess() {
            results.add("success");
        }

        @Override
        public void onShareFailed() {
            results.add("failed");
        }
    };

    private AgentActivity activity;

    /**
     * The request for a result that the delegate started for the share dialog, kept for feeding
     * back an answer.
     */
    private ShadowActivity.IntentForResult dialog;

    /**
     * Job 12 up to the dialog: the device granted INTERNET at install, the game has initialised the
     * Facebook SDK; sharing opens AgentActivity,
     * whose delegate shows the share dialog for the game's Play Store link.
     */
    @Before
    public void openTheShareDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        FacebookSdk.sdkInitialize(app);
        startSdk();
        XKGlobalSDK.shareToFacebook(callback);
        Intent agent = shadowOf(app).getNextStartedActivity();
        // The rest of the started-activity queue is cleared so nothing from the start-up is left
        // behind.
        shadowOf(app).clearNextStartedActivities();
        // AgentActivity holds the factory weakly: the SDK must keep it until the activity is created.
        System.gc();
        // The collection above runs before the activity is built, so if nothing but a weak
        // reference held the factory, setup would find it gone.
        activity = Robolectric.buildActivity(AgentActivity.class, agent).setup().get();
        dialog = shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aCompletedShareReportsSuccess() {
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        Bundle params = NativeProtocol.getMethodArgumentsFromIntent(dialog.intent).getBundle("params");
        // The shared link is the Play Store page for the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), params.getString("link"));

        // An OK result with an empty result bundle and no error counts as a completed share.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));

        assertEquals(Collections.singletonList("success"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledShareReportsFailure() {
        // A cancelled result that carries the cancellation exception reports failure, and the
        // activity still finishes.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(dialog.intent, null, new FacebookOperationCanceledException()));

        assertEquals(Collections.singletonList("failed"), results);
        assertTrue(activity.isFinishing());
    }
}
