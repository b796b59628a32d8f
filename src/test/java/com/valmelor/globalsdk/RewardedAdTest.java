/*
 * Checks rewarded ads: the config fetch the main activity triggers, the loaders' loading, which
 * platform's ad shows, the reward, and the reports sent back to the server. startWithAdConfig sets
 * the server's ad config before the SDK starts, then blocks until an ad is ready. Whether a loader
 * showed an ad is read from its log lines, and requests are read from the server's record by path.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class RewardedAdTest extends SdkTestCase {

    /**
     * JUnit builds a new test object for each test, so every test starts counting rewards from
     * zero.
     */
    private final AtomicInteger rewards = new AtomicInteger();

    private static boolean shownBy(String loader) {
        // Either log message counts as that loader having shown an ad.
        return logged(loader, "showed") || logged(loader, "Opened");
    }

    private void startWithAdConfig(int adwordsId, String facebookAdUnitId, String googleAdUnitId) {
        // The config has to be on the server before startSdk and the main activity ask for it.
        server.setAdConfig(adwordsId, facebookAdUnitId, googleAdUnitId);
        startSdk();
        createMainActivity();
        // await fails the test if no ad is ready within its ten seconds.
        await("an ad loaded", XKGlobalSDK::isRewardVideoAdReady);
    }

    /**
     * Job 3: the main activity fetches the rewarded-ad config, and the loaders load from it.
     */
    @Test
    public void theMainActivityFetchesTheConfigAndTheLoadersLoad() {
        // Platform id 1 with unit ids for both Facebook and Google.
        startWithAdConfig(1, "fb-unit", "google-unit");

        // The first config request asks for the rewardVideo ad type.
        assertEquals("rewardVideo", server.requests("Advert/getAdvertV2").get(0).fields.get("adtype_alias"));
        assertFalse(server.requests("Advert/adQuery").isEmpty());
    }

    /**
     * Job 4: the preferred platform's ad shows, rewards once, is reported, and the loaders load again.
     */
    @Test
    public void theAdOfThePreferredPlatformShowsAndRewardsOnce() {
        startWithAdConfig(1, "fb-unit", "google-unit");

        XKGlobalSDK.showRewardVideoAd(rewards::incrementAndGet);

        // No await comes before this check, so the reward has to arrive before showRewardVideoAd
        // returns.
        assertEquals(1, rewards.get());
        // With id 1 the Facebook loader's ad shows and the Google one's does not.
        assertTrue(shownBy("FacebookAdLoader"));
        assertFalse(shownBy("GoogleAdLoader"));
        await("the reports", () -> server.requests("Advert/show").size() == 1 && server.requests("Advert/succ_show").size() == 1);
        // The show report carries the config's platform id as the string "1".
        assertEquals("1", server.requests("Advert/show").get(0).fields.get("adwords_id"));
        // A second config request marks the loaders starting to load again after the show.
        await("the loaders load again", () -> server.requests("Advert/getAdvertV2").size() == 2);
        await("a new ad", XKGlobalSDK::isRewardVideoAdReady);
    }

    @Test
    public void withoutAnAdOfThePreferredPlatformTheOtherShows() {
        // An empty Facebook unit id leaves only a Google ad to show.
        startWithAdConfig(1, "", "google-unit");

        XKGlobalSDK.showRewardVideoAd(rewards::incrementAndGet);

        assertEquals(1, rewards.get());
        assertTrue(shownBy("GoogleAdLoader"));
        assertFalse(shownBy("FacebookAdLoader"));
    }

    @Test
    public void withoutAConfigNothingShows() {
        startSdk();
        createMainActivity();
        // Without a config no ad ever becomes ready, so the test waits only for the config
        // request.
        await("the config request", () -> !server.requests("Advert/getAdvertV2").isEmpty());

        XKGlobalSDK.showRewardVideoAd(rewards::incrementAndGet);

        assertFalse(XKGlobalSDK.isRewardVideoAdReady());
        // The callback is never called when no ad is ready.
        assertEquals(0, rewards.get());
        assertFalse(shownBy("FacebookAdLoader") || shownBy("GoogleAdLoader"));
    }
}
