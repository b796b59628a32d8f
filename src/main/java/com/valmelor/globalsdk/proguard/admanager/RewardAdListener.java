package com.valmelor.globalsdk.proguard.admanager;

/**
 * Abstract ad event listener.
 */
public interface RewardAdListener {

    /**
     * Called when the ad is opened.
     */
    void onAdOpened();


    /**
     * Called when the ad is closed.
     */
    void onAdClosed();

    /**
     * Called when the reward video is completed.
     */
    void onRewardedVideoCompleted();

    /**
     * Called when the user earns the reward.
     */
    void onRewardEarned();

    /**
     * Called when the ad should be loaded again.
     */
    void onRetryLoad();

}
