/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service: only the calls the SDK makes.
 * An ad loads when a placement id is given; show() plays it at once and fires its events in order.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;

    private RewardedVideoAdListener listener;

    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    /**
     * Callbacks fire synchronously inside loadAd in this stub, whereas Audience Network loads over
     * the network and calls the listener back later.
     */
    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        loaded = placementId != null && !placementId.isEmpty();
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No placement id"));
            }
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false in this stub. The real SDK reports true once a loaded ad has expired and must
     * be reloaded.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public static final class RewardedVideoLoadAdConfig {

        private final RewardedVideoAdListener listener;

        private RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class RewardedVideoLoadAdConfigBuilder {

        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfigBuilder withFailOnCacheFailureEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }
}
