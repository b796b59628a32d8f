/*
 * Checks that AgentActivity hands its lifecycle to the delegate that a plugin's factory builds. In
 * the first test, AgentActivity.start puts the factory and extras in place. The test then builds
 * the activity from the started intent, presses back and runs it to destroy, and compares the
 * delegate's recorded calls. The second test clears the static factory and checks that back still
 * closes the activity.
 */
package com.valmelor.globalsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {

    /**
     * Job 16: a plugin's delegate runs through AgentActivity's lifecycle, gets back and sees the extras.
     */
    @Test
    public void theDelegateRunsThroughTheActivitysLifecycle() {
        List<String> calls = new ArrayList<>();
        // The factory gets the activity and returns a delegate bound to it that records each call
        // it receives.
        ActivityDelegateFactory factory = activity -> new ActivityDelegate() {
            @Override
            protected void onCreate() {
                // The extras given to start are read back from the intent under the EXTRAS key.
                calls.add("create:" + activity.getIntent().getBundleExtra("EXTRAS").getString("page"));
            }

            @Override
            protected void onResume() {
                calls.add("resume");
            }

            @Override
            protected void handleOnBackPressed() {
                calls.add("back");
                // The delegate closes the activity itself on back; the second test covers the case
                // with no delegate.
                activity.finish();
            }

            @Override
            protected void onDestroy() {
                calls.add("destroy");
            }
        };
        Bundle extras = new Bundle();
        extras.putString("page", "bind");

        AgentActivity.start(RuntimeEnvironment.getApplication(), factory, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the activity through create and resume, which gives the first two recorded
        // calls.
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class, intent).setup();
        controller.get().onBackPressed();
        // pause and stop are not overridden and record nothing, so only destroy follows back.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("create:bind", "resume", "back", "destroy"), calls);
    }

    @Test
    public void withoutADelegateBackClosesTheActivity() {
        // With the static factory cleared, the activity is built with no delegate and no intent.
        ReflectionHelpers.setStaticField(AgentActivity.class, "sActivityDelegateFactory", null);
        AgentActivity activity = Robolectric.buildActivity(AgentActivity.class).setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
