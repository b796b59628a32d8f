package com.valmelor.globalsdk.proguard.admanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.proguard.ads.FacebookAdLoaderFactory;
import com.valmelor.globalsdk.proguard.ads.GoogleAdLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages all the {@link AdLoader}s.
 */
public class AdLoaderManager {
    private static final String TAG = "AdLoaderManager";

    private final Context context;
    /**
     * Holds one loader per platform, keyed by FACEBOOK or GOOGLE. NONE is never stored.
     */
    private final Map<AdPlatform, AdLoader> loaders = new HashMap<>(2);

    private RemoteAdConfig remoteConfig;

    public AdLoaderManager(Context context) {
        this.context = context;
        // Create all the loaders.
        loaders.put(AdPlatform.FACEBOOK, new FacebookAdLoaderFactory().create());

        //init google ad loader
        loaders.put(AdPlatform.GOOGLE, new GoogleAdLoaderFactory().create());
    }

    /**
     * When receive the remote ad config get the corresponding ad loader. The ad loader must be
     * initialized, otherwise the ad will not be loaded.
     *
     * @param adwordsId the ad id which is returns by the server
     * @return the available loader instance, or <code>null</code> if no one can put into used.
     */
    @Nullable
    private AdLoader selectLoader(int adwordsId) {
        // Any id other than 1 or 2 maps to NONE, which has no loader, so selection goes straight
        // to the fallback. The fallback for NONE is GOOGLE.
        AdPlatform adPlatform=AdPlatform.fromCode(adwordsId);

        AdLoader adLoader=loaders.get(adPlatform);

        //Select the ad platform preferentially according to the adwords_id command.
        //If the currently selected Ads Loader is unavailable, select another Loader that is available.
        if (adLoader != null && adLoader.isReady()){
            return adLoader;
        }else {
            // Facebook falls back to Google, and Google or NONE fall back to Facebook or Google
            // respectively. The fallback is returned whether or not it is ready.
            AdPlatform otherPlatform = adPlatform == AdPlatform.GOOGLE ? AdPlatform.FACEBOOK : AdPlatform.GOOGLE;
            return loaders.get(otherPlatform);
        }
    }

    /**
     * Apply the remote ad config into all the {@link AdLoader}.
     *
     * @param config the remote ad config
     */
    private void applyRemoteConfig(RemoteAdConfig config) {
        // Every loader receives the same config, whatever platform adwordsId prefers, so the other
        // platform can also load and serve as the fallback.
        for (Map.Entry<AdPlatform, AdLoader> entry : loaders.entrySet()) {
            entry.getValue().loadConfig(config);
        }
    }

    /**
     * Counts only successful inits. A failed loader never adds to it, so the "all success" log
     * appears only when every loader succeeded.
     */
    private int initCount = 0;

    /**
     * Initialize all the loaders.
     */
    public void initLoaders() {
        // Each loader initializes independently, so one platform failing does not stop the others.
        for (final AdPlatform platform : loaders.keySet()) {
            AdLoader loader = loaders.get(platform);
            if (loader != null) {
                loader.initialize(context, new AdLoader.InitCallback() {
                    @Override
                    public void onInitSuccess() {
                        initCount++;
                        if (initCount == loaders.size()) {
                            Log.d(TAG, "All AdLoader init success.");
                        }
                    }

                    @Override
                    public void onInitFailed(String message) {

                        Log.d(TAG, platform.name() + "platform AdLoader init error : " + message);
                    }
                });
            }
        }
    }

    /**
     * User try show reward video ad.
     * <p>
     * Finding the loader which you need through adwords_id.
     *
     * @param listener reward ad post event dispatcher
     */
    public void showRewardAd(@Nullable Activity activity, @NonNull final OnRewardListener listener) {
        // If remoteConfig is not null
        if (remoteConfig != null) {
            // If no config has been fetched yet, or no loader is found, nothing is shown and the
            // listener is never called.
            AdLoader adLoader = selectLoader(remoteConfig.getAdwordsId());

            // If a loader is available
            if (adLoader != null) {
                adLoader.showAd(activity, new RewardAdListener() {
                    @Override
                    public void onAdShown() {
                        // remoteConfig is read when the event fires, so a refetch in the meantime
                        // reports the newer adwords id.
                        AdApi.reportAdOpened(
                                remoteConfig.getAdwordsId(), AdType.REWARDED
                        );
                    }

                    @Override
                    public void onRewarded() {
                        listener.onReward();
                    }

                    @Override
                    public void onAdClosed() {
                        // Fetch the remote config again so the loaders reload.
                        fetchRemoteConfig();
                    }

                    @Override
                    public void onAdClicked() {
                        AdApi.reportAdClicked(
                                remoteConfig.getAdwordsId(), AdType.REWARDED
                        );
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        AdApi.reportRewardVideoCompleted(
                                remoteConfig.getAdwordsId()
                        );
                    }
                });
            }
        }
    }

    /**
     * Determines whether the ad is loaded and ready to show.
     *
     * @return True if ad is loaded and ready to show, false otherwise.
     */
    public boolean isAdReady() {
        // Returns true if any platform is ready, regardless of which platform the current config
        // prefers.
        for (Map.Entry<AdPlatform, AdLoader> entry : loaders.entrySet()) {
            if (entry.getValue().isReady()) {
                return true;
            }
        }
        return false;
    }

    public void fetchRemoteConfig() {
        RetrofitX.service()
                .getAdvert(AdType.REWARDED.getValue())
                .enqueue(new RequestCallback<RemoteAdConfig>() {
                    @Override
                    protected void onSucceed(RemoteAdConfig data) {
                        // Stored before it is applied, so showRewardAd and the report callbacks
                        // use the config that the loaders were given.
                        remoteConfig = data;
                        applyRemoteConfig(data);
                    }

                    @Override
                    protected void onFailed(String message) {
                        Log.e(TAG, "Load remote ad config failed: " + message);

                        // On failure, the last good config is applied again so the loaders still
                        // reload. Without one, nothing is loaded.
                        if (remoteConfig != null){
                            applyRemoteConfig(remoteConfig);
                        }else {
                            Log.e(TAG,"Load RemoteAdConfig failed.");
                        }
                    }
                });
    }
}
