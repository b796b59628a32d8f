/*
 * Sends a one-time activation request at startup, stores a flag on success so later launches skip
 * the request, and tracks an activate event once the server response maps to an auth success.
 */
package com.valmelor.global.gamesdk.proguard.device

import android.content.Context

import com.valmelor.global.gamesdk.proguard.analytics.EventTracker
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.util.KeyValueStore
import com.valmelor.global.gamesdk.proguard.util.Logger

internal class ReportActivateInitializer : InitTask {

    companion object {
        private const val KEY_REPORTED_ACTIVATE = "ACTIVATED"
    }

    override val dependencies: List<Class<out InitTask>> = emptyList()

    override suspend fun onCreate(context: Context) {
        Logger.log("Start report activate event.")
        val reported = KeyValueStore.getBoolean(KEY_REPORTED_ACTIVATE)
        if (reported) {
            Logger.log("Activate event reported.")
            return
        }
        try {
            val resp = ApiClient.AdNetworkClient.apiService.activate()
            // Only an AuthSuccess result sets the flag, so any other result or a thrown exception
            // leaves it unset and the request is sent again on the next run.
            if (resp.toResult() is AuthResult.AuthSuccess) {
                Logger.log("Report activate event success.")
                KeyValueStore.putBoolean(KEY_REPORTED_ACTIVATE, true)
                EventTracker.track(EventTracker.EventSource.ACTIVATE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
