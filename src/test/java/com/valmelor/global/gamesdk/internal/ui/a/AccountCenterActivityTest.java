/*
 * Walks the account center through its two pages under Robolectric. At each step it checks the
 * fragment in the container, the title text and the up button's icon. A close icon at the root and
 * a back icon on the account page show which way up goes, and the last press at the root must
 * finish the activity.
 */
package com.valmelor.global.gamesdk.internal.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmelor.global.gamesdk.R;
import com.valmelor.global.gamesdk.proguard.accountcenter.AccountCenterFragment;
import com.valmelor.global.gamesdk.proguard.accountcenter.AccountFragments;
import com.valmelor.globalsdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountCenterActivityTest extends SdkTestCase {

    private AccountCenterActivity activity;

    /**
     * Idles the main looper first, because fragment transactions are committed asynchronously and
     * would not be visible yet.
     */
    private Fragment page() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private int upImage() {
        // Compares the resource the drawable was inflated from, because drawable objects are not
        // equal to one another.
        return shadowOf(((ImageButton) activity.findViewById(R.id.up)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Job 20: root page, account page with the logged-in user, back to the root, then closed.
     */
    @Test
    public void theAccountCenterWalksToTheAccountPageAndBack() {
        startSdk();
        login("u1");

        // The test builds the activity from the intent that launch recorded, so the activity
        // starts exactly as launch asked.
        AccountCenterActivity.Companion.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(AccountCenterActivity.class, intent).setup().get();

        assertTrue(page() instanceof AccountCenterFragment);
        assertEquals("Account Center", title());
        assertEquals(R.drawable.ic_close, upImage());

        // The root page's view is the button itself, so clicking it opens the account page.
        page().requireView().performClick();
        assertTrue(page() instanceof AccountFragments.AccountFragment);
        assertEquals("Account", title());
        assertEquals(R.drawable.ic_back, upImage());
        // The uid comes from login("u1") at the start of the test.
        assertEquals("Logged in as u1", ((TextView) page().requireView()).getText().toString());

        activity.findViewById(R.id.up).performClick();
        assertTrue(page() instanceof AccountCenterFragment);
        assertEquals("Account Center", title());
        assertEquals(R.drawable.ic_close, upImage());

        activity.findViewById(R.id.up).performClick();
        assertTrue(activity.isFinishing());
    }
}
