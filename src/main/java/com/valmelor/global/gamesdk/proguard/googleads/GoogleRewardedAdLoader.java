package com.valmelor.global.gamesdk.proguard.googleads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valmelor.global.gamesdk.proguard.ads.AdConfig;
import com.valmelor.global.gamesdk.proguard.ads.AdListenerAdapter;
import com.valmelor.global.gamesdk.proguard.ads.AdLoader;
import com.valmelor.global.gamesdk.proguard.ads.AdNetwork;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u0005B\u0017\u0012\u0006\u0010\u000e\u001a\u00020\r\u0012\u0006\u0010\u0010\u001a\u00020\u000f\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002J\b\u0010\u0005\u001a\u00020\u0004H\u0016J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H\u0016J\b\u0010\t\u001a\u00020\bH\u0016J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\nH\u0016J\b\u0010\f\u001a\u00020\u0004H\u0016\u00a8\u0006\u0013",
d2 = {
        "Lcom/valmelor/global/gamesdk/proguard/c/b;",
        "Lcom/valmelor/global/gamesdk/proguard/b/c;",
        "", "adUnitId",
        "",
        "a",
        "Lcom/valmelor/global/gamesdk/proguard/b/f;",
        "adConfig",
        "",
        "c",
        "Landroid/app/Activity;",
        "activity",
        "b",
        "Landroid/content/Context;",
        "context",
        "Lcom/valmelor/global/gamesdk/proguard/b/g;",
        "listenerAdapter",
        "<init>",
        "(Landroid/content/Context;Lcom/valmelor/global/gamesdk/proguard/b/g;)V",
        "sdk_googlePlayRelease"
}, k = 1, mv = {
        1,
        5,
        1
})
public final class GoogleRewardedAdLoader implements AdLoader {
    @NotNull
    public static final Companion companion = new Companion(null);
    @NotNull
    private final FullScreenContentCallback fullScreenCallback;
    @NotNull
    private final AdListenerAdapter listenerAdapter;
    @Nullable
    private RewardedAd rewardedAd;
    private boolean ready;
    @Nullable
    private String adUnitId;
    private int retryCount;
    @NotNull
    private final Context context;
    @NotNull
    private static final String TAG = "GoogleAdLoader";
    private static final int MAX_RETRY_COUNT = 2;

    public GoogleRewardedAdLoader(@NotNull Context context, @NotNull AdListenerAdapter listenerAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listenerAdapter, "listenerAdapter");
        this.context = context;
        this.listenerAdapter = listenerAdapter;
        this.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "onAdDismissedFullScreenContent: ");
                GoogleRewardedAdLoader.this.listenerAdapter.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError error) {
                Intrinsics.checkNotNullParameter(error, "e");
                Log.d(TAG, "onAdFailedToShowFullScreenContent: ");
                ready = false;
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "onAdShowedFullScreenContent: ");
                ready = false;
                GoogleRewardedAdLoader.this.listenerAdapter.onAdShowed();
            }
        };
    }

    private final void loadRewardedAd(String adUnitId) {
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(@NotNull RewardedAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.d(TAG, "onAdLoaded: 广告加载成功");
                retryCount = 0;
                ready = true;
                rewardedAd = ad;
                ad.setFullScreenContentCallback(fullScreenCallback);
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError error) {
                Intrinsics.checkNotNullParameter(error, "e");
                Log.e(TAG, Intrinsics.stringPlus("onAdFailedToLoad: 广告加载失败. ", error.getMessage()));
                // Retry with the last requested ad unit until the retry limit is reached
                if (retryCount < MAX_RETRY_COUNT && GoogleRewardedAdLoader.this.adUnitId != null) {
                    retryCount++;
                    loadRewardedAd(GoogleRewardedAdLoader.this.adUnitId);
                    return;
                }
                retryCount = 0;
                listenerAdapter.onAdLoadFailed(AdNetwork.GOOGLE);
            }
        });
    }

    @Override
    public void init() {
        MobileAds.initialize(context);
    }

    @Override
    public void show(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        RewardedAd loadedAd = rewardedAd;
        if (ready && loadedAd != null) {
            loadedAd.show(activity, rewardItem -> {
                Log.d(TAG, "showRewardVideoAd: 获得奖励");
                listenerAdapter.onRewardedVideoCompleted();
                listenerAdapter.onRewardEarned();
            });
        }
    }

    @Override
    public void loadAd(@NotNull AdConfig adConfig) {
        Intrinsics.checkNotNullParameter(adConfig, "adConfig");
        String googleAdUnitId = adConfig.getGoogleAdUnitId();
        if (googleAdUnitId != null) {
            adUnitId = googleAdUnitId;
            loadRewardedAd(googleAdUnitId);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Metadata(bv = {}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tR\u0014\u0010\u0003\u001a\u00020\u00028\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0014\u0010\u0006\u001a\u00020\u00058\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007\u00a8\u0006\n",
    d2 = {
            "Lcom/valmelor/global/gamesdk/proguard/c/b$a;",
            "",
            "", "MAX_RETRY_COUNT",
            "I",
            "",
            "TAG",
            "Ljava/lang/String;",
            "<init>",
            "()V",
            "sdk_googlePlayRelease"
    }, k = 1, mv = {
            1,
            5,
            1
    })
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
