/*
 * Reports ad lifecycle events (request, show, rewarded completion, click) to the backend through
 * ApiClient, each in its own coroutine on GlobalScope. No state is shared, so calls may come in
 * any order; each returns its Job, and any exception is printed, not rethrown.
 */
package com.valmelor.global.gamesdk.proguard.ads

import com.valmelor.global.gamesdk.proguard.api.ApiClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AdEventLogger {
    fun logAdPlayCompleted(platform: Int): Job = GlobalScope.launch {
        try {
            // Completion is always sent with the rewarded format, whatever ad was played.
            ApiClient.getApiService()
                .adSuccessShow(platform, AdFormat.REWARDED.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logAdClicked(platform: Int, adFormat: AdFormat): Job = GlobalScope.launch {
        try {
            ApiClient.getApiService().adClick(platform, adFormat.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logRequestAd(adFormat: AdFormat): Job = GlobalScope.launch {
        try {
            // Unlike the other events, a request carries no platform.
            ApiClient.getApiService().queryAdvert(adFormat.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logAdShowed(platform: Int, adFormat: AdFormat): Job = GlobalScope.launch {
        try {
            ApiClient.getApiService().adShow(platform, adFormat.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
