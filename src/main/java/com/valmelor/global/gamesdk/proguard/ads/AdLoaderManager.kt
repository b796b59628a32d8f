/*
 * Manages rewarded ads across a Google loader and a Facebook loader, which share one listener.
 * preloadAds fetches the rewarded ad config from the server and asks every loader to load with it.
 * showAd then uses the configured network's loader, or the other network's loader when that one is
 * not ready. The shared listener sends clicks, shows and completions to AdEventLogger and passes
 * rewards to the listener given to showAd. It also starts another preload when an ad closes.
 */
package com.valmelor.global.gamesdk.proguard.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.valmelor.global.gamesdk.OnRewardListener
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.googleads.FacebookAdLoader
import com.valmelor.global.gamesdk.proguard.googleads.GoogleRewardedAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdLoaderManager(context: Context) {
    companion object {
        private const val TAG = "AdLoaderManager"
    }

    private val adEventLogger = AdEventLogger()
    /**
     * Holds exactly the two loaders added in init, keyed by network.
     */
    private val platformLoaders = HashMap<AdNetwork, AdLoader>(2)
    /**
     * Null until a preload fetch succeeds, so showAd does nothing before that.
     */
    private var adConfig: AdConfig? = null
    private var rewardListener: OnRewardListener? = null


    private val adListener = object : AdListenerAdapter() {
        override fun onAdLoadFailed(network: AdNetwork) {
            Log.e(TAG, "$network load ad failed.")
        }

        override fun onAdClicked() {
            // 2 is the platform id logged when no config is stored.
            adEventLogger.logAdClicked(adConfig?.platform ?: 2, AdFormat.REWARDED)
        }

        override fun onAdShown() {
            adEventLogger.logAdShowed(adConfig?.platform ?: 2, AdFormat.REWARDED)
        }

        override fun onAdClosed() {
            // Reloading on close lets the next showAd find an ad ready.
            preloadAds()
        }

        override fun onRewardedVideoCompleted() {
            adEventLogger.logAdPlayCompleted(adConfig?.platform ?: 2)
        }

        override fun onRewarded() {
            rewardListener?.onReward()
        }
    }

    init {
        platformLoaders[AdNetwork.GOOGLE] = GoogleRewardedAdLoader(context, adListener)
        platformLoaders[AdNetwork.FACEBOOK] = FacebookAdLoader(context, adListener)
    }

    // Falls back to the other network's loader when the preferred one is not ready
    private fun findLoader(platform: Int): AdLoader? {
        val network = AdNetwork.fromId(platform)
        var loader: AdLoader? = platformLoaders[network]
        // The fallback loader is returned without checking whether it is ready itself.
        if (loader?.isReady() != true) {
            val newPlatform = if (network == AdNetwork.GOOGLE) AdNetwork.FACEBOOK else AdNetwork.GOOGLE
            loader = platformLoaders[newPlatform]
        }
        return loader
    }

    private suspend fun loadRemoteAdConfig(): AdConfig? {
        return try {
            val response = ApiClient.apiService.getAdvert(AdFormat.REWARDED.value)
            // A failed result or any thrown exception both give null.
            when (val authResult = response.toResult()) {
                is AuthResult.AuthSuccess -> authResult.data
                is AuthResult.Failure -> null
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    fun initialize() {
        for ((_, loader) in platformLoaders.entries) {
            loader.init()
        }
    }

    fun showAd(activity: Activity, listener: OnRewardListener) {
        val config = adConfig ?: return
        val loader = findLoader(config.platform) ?: return
        // Stored before show so onRewarded reaches this listener; it replaces any earlier one.
        rewardListener = listener
        loader.show(activity)
        adEventLogger.logRequestAd(AdFormat.REWARDED)
    }


    /**
     * True when at least one loader is ready; the loop checks all loaders without stopping early.
     */
    fun isAnyAdReady(): Boolean {
        var isReady = false
        for ((_, platformLoader) in platformLoaders.entries) {
            if (platformLoader.isReady()) {
                isReady = true
            }
        }
        return isReady
    }

    fun release() {
        // With the listener cleared, later onRewarded callbacks reach no caller.
        rewardListener = null
        for ((_, platformLoader) in platformLoaders.entries) {
            platformLoader.destroy()
        }
    }

    fun preloadAds(): Job {
        // Runs on the main thread; the returned Job lets the caller cancel or join it.
        return GlobalScope.launch(Dispatchers.Main) {
            // When an ad is already loaded, the fetch is skipped and adConfig keeps its previous
            // value.
            if (isAnyAdReady()) {
                return@launch
            }
            delay(1_000)
            // Overwritten even on failure, so a failed fetch leaves showAd with no config.
            adConfig = loadRemoteAdConfig()
            adConfig?.let {
                for ((_, platformLoader) in platformLoaders.entries) {
                    platformLoader.loadAd(it)
                }
            }
        }
    }
}
