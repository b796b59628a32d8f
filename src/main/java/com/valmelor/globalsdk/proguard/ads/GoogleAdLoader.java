/*
 * Wraps the Google Mobile Ads rewarded video API behind AdLoader. initialize stores the context
 * and calls onInitSuccess once the SDK finishes, without reading the status. loadConfig loads an
 * ad for the config's Google unit id, and showAd stores the listener and shows a loaded ad. The
 * shared adListener maps SDK events onto RewardAdListener: opening becomes onAdShown, leaving the
 * app becomes onAdClicked, and reward and completion come through separate callbacks. Load success
 * and failure are only logged, with a toast in debug builds.
 */
package com.valmelor.globalsdk.proguard.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.valmelor.globalsdk.internal.AppConfig;
import com.valmelor.globalsdk.proguard.admanager.AdLoader;
import com.valmelor.globalsdk.proguard.admanager.RemoteAdConfig;
import com.valmelor.globalsdk.proguard.admanager.RewardAdListener;

class GoogleAdLoader implements AdLoader {

    private static final String TAG = "GoogleAdLoader";

    private RewardAdListener listener;
    private RewardedVideoAd rewardedVideoAd;
    private Context context;

    /**
     * Set on the ad in loadConfig; it forwards events only after showAd has stored a listener.
     */
    private final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

        @Override
        public void onRewarded(RewardItem item) {
            // The reward has its own SDK callback here; the RewardItem's type and amount are not
            // passed on.
            Log.d(TAG, "onRewarded: ");
            if (listener != null) {
                listener.onRewarded();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d(TAG, "onRewardedVideoStarted: ");
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(TAG, "onRewardedVideoCompleted: ");
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded: ad loaded.");
            if (AppConfig.debugEnabled) {
                Toast.makeText(context, "Google Ad loaded!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "onRewardedVideoAdOpened: ");
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d(TAG, "onRewardedVideoAdLeftApplication: ");
            // Leaving the application is the event reported as a click.
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Only the numeric code is logged; isReady stays false, so the next loadConfig
            // requests again.
            Log.e(TAG, "onRewardedVideoAdFailedToLoad: errorCode = " + errorCode);
            if (AppConfig.debugEnabled) {
                Toast.makeText(context, "Google Ad load error!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed: ");
            // Clearing the field makes isReady false, so the next loadConfig requests a new ad.
            rewardedVideoAd = null;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    };

    @Override
    public void showAd(Activity activity, @NonNull RewardAdListener listener) {
        this.listener = listener;
        // Same test as isReady; if no ad has loaded, nothing is shown.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull final InitCallback callback) {
        this.context = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                callback.onInitSuccess();
            }
        });
    }

    @Override
    public void loadConfig(@NonNull RemoteAdConfig config) {
        if (isReady()) {
            return;
        }
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The listener is set before loadAd so the load result reaches adListener.
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
        rewardedVideoAd.loadAd(config.getGoogleAdUnitId(), new AdRequest.Builder().build());
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public boolean isReady() {
        // Ready means an instance exists and its load has finished.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            // destroy uses the context stored by initialize.
            rewardedVideoAd.destroy(context);
        }
    }
}
