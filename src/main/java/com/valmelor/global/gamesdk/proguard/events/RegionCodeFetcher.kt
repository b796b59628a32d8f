/*
 * Resolves a region code for the listener. If PrefsStore holds a non-empty code, it answers at
 * once on the caller's thread. Otherwise it queries the ad-network API in a coroutine on the main
 * dispatcher and answers there, using either the backend's result or RegionInfo.fallback(). Each
 * resolve() call delivers exactly one callback.
 */
package com.valmelor.global.gamesdk.proguard.events

import android.util.Log
import com.valmelor.global.gamesdk.RegionCodeResultListener
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toErrorResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.model.RegionInfo
import com.valmelor.global.gamesdk.proguard.util.CoroutineUtils
import com.valmelor.global.gamesdk.proguard.util.PrefsStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 地区编码拉取器。
 *
 * 1. 先读本地缓存的地区编码，有则直接回调
 * 2. 无则调后端拉取（带重试）并缓存；后端失败时回退默认 regionId/regionCode
 * 3. 回调 listener.onRegionCodeResolved(regionCode)
 */
class RegionCodeFetcher(private val listener: RegionCodeResultListener) : CoroutineScope {
    /**
     * Each read builds a new SupervisorJob, so every launch gets its own parent job and the scope
     * holds no shared job that could cancel pending queries.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    companion object {
        private const val TAG = "RegionCodeFetcher"
        const val REGION_CODE_KEY = "PREFS_KEY_REGION_CODE"
        const val REGION_ID_KEY = "PREFS_KEY_REGION_ID"
    }

    fun resolve() {

        // A null or empty stored value counts as missing. The return inside run leaves resolve()
        // itself, so no request is launched.
        PrefsStore.getString(REGION_CODE_KEY).takeIf { !it.isNullOrEmpty() }?.run {
            listener.onRegionCodeResolved(this)
            return
        }


        /*
        No cached region code, launch request..
         */
        launch {

            // Any exception that escapes the retry becomes a Failure result, so the when below
            // only has to handle the two AuthResult cases.
            val result = try{
                // Passes 3 to CoroutineUtils.retry around the region-code query.
                CoroutineUtils.retry(3) {
                    ApiClient.AdNetworkClient.getApiService().queryRegionCode().toResult()
                }
            } catch (exception: Exception) {
                exception.toErrorResult<RegionInfo>()
            }

            // Success yields the backend's RegionInfo. Failure logs the error and yields null,
            // which selects the fallback below.
            val data = when(result) {
                is AuthResult.AuthSuccess -> {
                    Log.d(TAG, "Query region code success: ${result.data}")
                    result.data
                }
                is AuthResult.Failure -> {
                    Log.e(TAG, "Query region code failed: ${result.error}")
                    null
                }
            }


            val regionInfo = data ?: RegionInfo.fallback()

            // 缓存: only the backend's answer is cached, so after a failed query a later resolve()
            // asks again.
            if (data != null) {
                PrefsStore.putString(REGION_ID_KEY, regionInfo.regionId)
                PrefsStore.putString(REGION_CODE_KEY, regionInfo.regionCode)
            }

            // 回调最终地区码：后端拉取结果，失败时为默认 regionCode
            listener.onRegionCodeResolved(regionInfo.regionCode)
        }
    }
}
