package com.valmelor.globalsdk.proguard.admanager;

/**
 * Abstract ad event listener.
 */
public interface RewardAdListener {

    /**
     * Called when the ad is shown.
     */
    void onAdShown();


    /**
     * Called when the ad is clicked.
     */
    void onAdClicked();

    /**
     * Called when the reward video is completed.
     */
    void onRewardedVideoCompleted();

    /**
     * Called when the user earns the reward.
     */
    void onRewarded();

    /**
     * Called when the ad is closed; the loaders load again from a fresh config.
     */
    void onAdClosed();

}
