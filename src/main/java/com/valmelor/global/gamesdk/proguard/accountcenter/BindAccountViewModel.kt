/*
 * Links a Google or Facebook account to the current user. A bind call creates the matching sign-in
 * provider once, and that provider's listener passes the signed-in user to doBinding. doBinding
 * calls the bind API and posts the outcome to bindingResult, while a cancelled sign-in goes to the
 * separate cancel/failure stream. On success it also bumps a login counter in the cached user
 * profile.
 */
package com.valmelor.global.gamesdk.proguard.accountcenter

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toErrorResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.auth.AuthHost
import com.valmelor.global.gamesdk.proguard.auth.FacebookSignInProvider
import com.valmelor.global.gamesdk.proguard.auth.GoogleSignInProvider
import com.valmelor.global.gamesdk.proguard.auth.LoginUser
import com.valmelor.global.gamesdk.proguard.cache.AppCache
import com.valmelor.global.gamesdk.proguard.livedata.MutableValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BindAccountViewModel : ViewModel() {

    /**
     * Set to false when either provider reports that the user cancelled sign-in; nothing else
     * writes it.
     */
    private val thirdPartyAuthFailed = MutableValue<Boolean>()
    private val bindingResult = MutableValue<AuthResult<*>>()

    /**
     * Created on first use by bindGoogle and then kept, so repeated binds reuse one provider and
     * its listener.
     */
    private var googleHandler: GoogleSignInProvider? = null
    private var facebookHandler: FacebookSignInProvider? = null

    fun getBindingResult(): LiveData<AuthResult<*>> = bindingResult

    fun getThirdPartyAuthFailed(): LiveData<Boolean> = thirdPartyAuthFailed

    /**
     * 将 onActivityResult 转发给已创建的三方授权处理器。
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result goes to both providers; a provider is null if its bind method was never
        // called.
        googleHandler?.onActivityResult(requestCode, resultCode, data)
        facebookHandler?.onActivityResult(requestCode, resultCode, data)
    }

    fun bindGoogle(fragment: Fragment) {
        if (googleHandler == null) {
            googleHandler = GoogleSignInProvider().also { provider ->
                provider.setListener(object : AuthHost.AuthListener {
                    override fun onLogin(user: LoginUser) {
                        doBinding(user)
                    }

                    override fun onCancel() {
                        thirdPartyAuthFailed.setValue(false)
                    }
                })
            }
        }
        // Non-null here because the branch above assigns it on first use; each call attaches the
        // provider to the fragment passed in.
        googleHandler!!.bindFragment(fragment)
    }

    fun bindFacebook(fragment: Fragment) {
        if (facebookHandler == null) {
            facebookHandler = FacebookSignInProvider().also { provider ->
                provider.setListener(object : AuthHost.AuthListener {
                    override fun onLogin(user: LoginUser) {
                        doBinding(user)
                    }

                    override fun onCancel() {
                        thirdPartyAuthFailed.setValue(false)
                    }
                })
            }
        }
        facebookHandler!!.bindFragment(fragment)
    }

    /**
     * Runs in viewModelScope, so the request stops when the ViewModel is cleared; a server reply
     * and a thrown exception both end as one AuthResult posted to bindingResult.
     */
    private fun doBinding(user: LoginUser): Job {
        return viewModelScope.launch {
            val result = try {
                val response = ApiClient.apiService.bindThirdAccount(
                    user.platform,
                    user.userId,
                    user.token,
                    user.openId
                )
                val authResult = response.toResult()
                // Login statistics change only when the server confirms the binding.
                if (authResult is AuthResult.AuthSuccess) {
                    recordLoginType(user)
                }
                authResult
            } catch (e: Exception) {
                e.printStackTrace()
                e.toErrorResult()
            }
            bindingResult.setValue(result)
        }
    }

    private fun recordLoginType(user: LoginUser) {
        val userProfile = AppCache.INSTANCE.requireUserProfile()
        // Platform "gg" counts as a Google login; any other platform counts as other.
        if (user.platform == "gg") {
            userProfile.stats().getGoogleLogin().increment(1)
        } else {
            userProfile.stats().getOtherLogin().increment(1)
        }
    }
}
