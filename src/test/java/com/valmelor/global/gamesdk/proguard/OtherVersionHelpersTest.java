/*
 * Checks three small helpers under Robolectric. ManifestConfig reads the app id and key from
 * manifest metadata, the showToast overloads show text from a context or a fragment, and signOut
 * clears the current Facebook access token.
 */
package com.valmelor.global.gamesdk.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.valmelor.global.gamesdk.R;
import com.valmelor.global.gamesdk.proguard.auth.SignOutKt;
import com.valmelor.global.gamesdk.proguard.config.ManifestConfig;
import com.valmelor.global.gamesdk.proguard.ui.ToastKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Job 21: the other version's helpers that build.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manifestConfigReadsTheAppIdAndKeyAndThrowsWhenMissing() throws Exception {
        // The static cachedAppId is set to 0 by reflection before the checks, so the reads below
        // start from that state rather than whatever an earlier test left.
        Field cachedAppId = ManifestConfig.class.getDeclaredField("cachedAppId");
        cachedAppId.setAccessible(true);
        cachedAppId.set(null, 0);
        // This is the package manager's own mutable metadata, so removing and putting keys here
        // changes what ManifestConfig reads.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Object appId = metaData.get("XK_APP_ID");
        metaData.remove("XK_APP_ID");
        assertThrows(IllegalStateException.class, () -> ManifestConfig.getAppId(app));

        // The id is stored as an integer in metadata, and getAppId returns it as the string
        // "1001".
        metaData.putInt("XK_APP_ID", (Integer) appId);
        assertEquals("1001", ManifestConfig.getAppId(app));
        assertEquals("test-app-key", ManifestConfig.getAppKey(app));
    }

    @Test
    public void toastsShowTheirText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so the fragment overload can resolve its string
        // resource straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();

        ToastKt.showToast(app, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The fragment overload takes a string resource id; R.string.account resolves to
        // "Account".
        ToastKt.showToast(fragment, R.string.account);
        assertEquals("Account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutLogsOutOfFacebook() {
        FacebookSdk.sdkInitialize(app);
        // A token with only a token string, app id and user id is made current, so signOut has
        // something to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "user-1",
                null, null, null, null, null, null, null));

        SignOutKt.signOut(app);

        assertNull(AccessToken.getCurrentAccessToken());
    }
}
