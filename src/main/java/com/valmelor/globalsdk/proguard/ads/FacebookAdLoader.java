/*
 * Wraps the Audience Network rewarded video SDK behind the AdLoader interface. initialize stores
 * the context and starts SDK setup, reporting the result through the callback. loadConfig then
 * builds and loads an ad for the unit id from the remote config, and showAd records the caller's
 * listener and shows the ad only when isReady holds. The single adListener turns SDK events into
 * RewardAdListener calls, reading the listener and ad fields those methods set. initialize has to
 * run before loadConfig because ads are built from the stored context.
 */
package com.valmelor.globalsdk.proguard.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.valmelor.globalsdk.internal.AppConfig;
import com.valmelor.globalsdk.proguard.admanager.AdLoader;
import com.valmelor.globalsdk.proguard.admanager.RemoteAdConfig;
import com.valmelor.globalsdk.proguard.admanager.RewardAdListener;
import com.valmelor.globalsdk.util.Logger;

class FacebookAdLoader implements AdLoader {

    private static final String TAG = "FacebookAdLoader";
    /**
     * Set by showAd; until the first show it is null, so SDK events are only logged.
     */
    private RewardAdListener listener;
    private Context context;
    /**
     * The current ad; replaced by loadConfig and set to null when it closes or onDestroy runs.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * One listener instance is attached to every ad built in loadConfig, so its callbacks always
     * act on whichever ad is current.
     */
    private final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(TAG, "onRewardedVideoCompleted: ad play completed.");
            // Completion also counts as the reward: the listener gets onRewardedVideoCompleted and
            // then onRewarded, in that order.
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
            // The toast appears only in debug builds and uses the context stored by initialize.
            if (AppConfig.debugEnabled) {
                Toast.makeText(context, "Facebook Ad loaded!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d(TAG, "onAdClicked: ad clicked.");
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // A load failure is only logged, plus a toast in debug builds; isReady stays false, so
            // the next loadConfig call builds a new ad.
            Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            if (AppConfig.debugEnabled) {
                Toast.makeText(context, "Facebook Ad load error!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The impression is what the listener receives as onAdShown.
            Log.d(TAG, "onLoggingImpression: ad showed.");
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.d(TAG, "onRewardedVideoClosed: ad closed.");
            // The destroy call is wrapped so an SDK exception cannot stop the field reset and the
            // onAdClosed call below.
            try {
                rewardedVideoAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the field null, isReady is false, so the next loadConfig builds a fresh ad
            // instead of returning early.
            rewardedVideoAd = null;

            if (listener != null) {
                listener.onAdClosed();
            }
        }
    };

    @Override
    public void showAd(Activity activity, @NonNull RewardAdListener listener) {
        this.listener = listener;
        // With no valid loaded ad nothing is shown and no callback fires, but the listener is
        // still kept for later events.
        if (isReady()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull final InitCallback callback) {
        this.context = context;
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {

                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        if (initResult.isSuccess()) {
                            Logger.d(TAG, "AudienceNetworkAds init success.");
                            callback.onInitSuccess();
                        } else {
                            Logger.d(TAG, "AudienceNetworkAds init failed " + initResult.getMessage());
                            callback.onInitFailed(initResult.getMessage());
                        }
                    }
                })
                .initialize();
    }

    @Override
    public void loadConfig(@NonNull RemoteAdConfig config) {
        // A loaded ad that the SDK has not invalidated is kept, so repeated calls don't throw it
        // away.
        if (isReady()) {
            return;
        }

        // A pending or expired ad is destroyed before the new one replaces it.
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
        }
        // Built from the context saved by initialize and the Facebook unit id in the remote
        // config.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, config.getFacebookAdUnitId());

        // Failing on cache failure means a load whose media can't be cached ends in onError
        // instead of counting as loaded.
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig()
                .withFailOnCacheFailureEnabled(true)
                .withAdListener(adListener)
                .build();

        rewardedVideoAd.loadAd(loadAdConfig);
        // loadAd is asynchronous, so isReady stays false after this assignment until the SDK
        // reports the ad loaded.
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public boolean isReady() {
        // Ready needs an instance, a finished load and an ad the SDK has not invalidated.
        return rewardedVideoAd != null
                && rewardedVideoAd.isAdLoaded()
                && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Clearing the field lets a later loadConfig start over.
        rewardedVideoAd = null;
    }
}
