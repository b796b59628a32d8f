/*
 * Logs a user in by reading a locally cached session: with none it calls the first-login endpoint,
 * otherwise it checks the cached user id and token with the server. On success the returned
 * profile is stored in the background and handed to the success callback. On failure the failed
 * callback runs, and failure code 1037 also clears the stored accounts.
 */
package com.valmelor.global.gamesdk.proguard.account

import android.content.Context
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toErrorResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.database.AccountDaoImpl
import com.valmelor.global.gamesdk.proguard.database.Session
import com.valmelor.global.gamesdk.proguard.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AccountServiceImpl(private val context: Context) :
    AccountService {

    /**
     * 首次登录
     */
    private suspend fun firstLogin(): AuthResult<UserProfile> {
        return ApiClient.AdNetworkClient.apiService.firstLogin().toResult()
    }

    /**
     * 使用token访问登录
     */
    private suspend fun loginWithToken(userId: String, token: String): AuthResult<UserProfile> {
        return ApiClient.AdNetworkClient.apiService.checkLogin(userId, token).toResult()
    }

    /**
     * 存储数据
     */
    override fun saveToken(userProfile: UserProfile) {
        // The save runs on GlobalScope's default dispatcher and is not awaited, so callers cannot
        // tell when or whether the write finished.
        GlobalScope.launch {
            AccountDaoImpl.getInstance(context).saveToken(
                Session(
                    userProfile.userId,
                    userProfile.token,
                    userProfile.email
                )
            )
        }
    }

    override fun login(
        failed: () -> Unit,
        success: (UserProfile) -> Unit
    ) {
        // The whole flow runs in a Main-dispatcher coroutine, so both callbacks are invoked on the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val accountDao = com.valmelor.global.gamesdk.proguard.database.AccountDaoImpl.getInstance(context)
            val cache = accountDao.getToken()
            // Any exception from either network call becomes an error result, so it reaches the
            // failed branch instead of ending the coroutine.
            val result: AuthResult<UserProfile> = try {
                when (cache) {
                    null -> {
                        firstLogin()
                    }
                    else -> {
                        loginWithToken(cache.userId, cache.token)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.toErrorResult()
            }
            // 统一处理逻辑在外部
            when (result) {
                is AuthResult.Failure -> {
                    // Clearing the stored accounts means the next login finds no cache and takes
                    // the first-login path.
                    if (result.code == 1037) {
                        accountDao.clearAccounts()
                    }
                    failed()
                }
                is AuthResult.AuthSuccess -> {
                    // saveToken only launches the write, so success can run before the session is
                    // stored.
                    saveToken(result.data)
                    success(result.data)
                }
            }
        }
    }
}
