/*
 * Runs Google or Facebook sign-in from a fragment, then exchanges the provider's user credentials
 * with the backend and publishes the outcome as LiveData. Each provider is created on its first
 * login request, given a listener, and kept until onCleared. The host must forward
 * onActivityResult here so the providers receive their sign-in results. A provider success
 * triggers doLogin, which posts either AuthSuccess holding the nickname and server data, or a
 * Failure. A provider cancel sets thirdPartyAuthFailed to true.
 */
package com.valmelor.global.gamesdk.proguard.login

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toErrorResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.auth.FacebookSignInProvider
import com.valmelor.global.gamesdk.proguard.auth.GoogleSignInProvider
import com.valmelor.global.gamesdk.proguard.auth.LoginUser
import com.valmelor.global.gamesdk.proguard.auth.SignInProvider
import kotlinx.coroutines.launch

class ThirdPartyLoginViewModel(application: Application) : AndroidViewModel(application) {

    // 第三方登录结果：成功时携带第三方昵称与服务端返回的用户信息，失败时携带错误结果
    private val _thirdPartyLoginResult = MutableLiveData<AuthResult<ThirdPartyLoginResult>>()
    // 第三方授权失败
    private val _thirdPartyAuthFailed = MutableLiveData<Boolean>()

    val thirdPartyLoginResult: LiveData<AuthResult<ThirdPartyLoginResult>>
        get() = _thirdPartyLoginResult

    val thirdPartyAuthFailed: LiveData<Boolean>
        get() = _thirdPartyAuthFailed

    private var googleLogin: GoogleSignInProvider? = null

    private var facebookLogin: FacebookSignInProvider? = null

    /**
     * Both providers get every result; a provider is non-null only after its login method has been
     * called at least once.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        googleLogin?.onActivityResult(requestCode, resultCode, data)
        facebookLogin?.onActivityResult(requestCode, resultCode, data)
    }

    fun loginWithFacebook(fragment: Fragment) {
        // The provider and listener are built once per ViewModel, so later calls reuse them and
        // only rebind the fragment.
        if (facebookLogin == null) {
            facebookLogin = FacebookSignInProvider()
            facebookLogin?.setListener(object : SignInProvider.AuthListener {
                override fun onLogin(user: LoginUser) {
                    Log.d(TAG, "Facebook sign in success. user=$user")
                    doLogin(user)
                }

                // LiveData.setValue asserts the main thread, so this callback must arrive on it.
                override fun onCancel() {
                    Log.e(TAG, "Facebook sign in failed.")
                    _thirdPartyAuthFailed.value = true
                }
            })
        }
        // Non-null because the block above assigns it when missing.
        facebookLogin!!.bindFragment(fragment)
    }

    fun loginWithGoogle(fragment: Fragment) {
        if (googleLogin == null) {
            googleLogin = GoogleSignInProvider()
            googleLogin?.setListener(object : SignInProvider.AuthListener {
                override fun onLogin(user: LoginUser) {
                    Log.d(TAG, "Google sign in success. user=$user")
                    doLogin(user)
                }

                override fun onCancel() {
                    Log.e(TAG, "Google sign in failed.")
                    _thirdPartyAuthFailed.value = true
                }

            })
        }
        googleLogin!!.bindFragment(fragment)
    }

    /**
     * viewModelScope dispatches on the main thread, so the final .value assignment is allowed, and
     * the job is cancelled when the ViewModel is cleared.
     */
    private fun doLogin(user: LoginUser) = viewModelScope.launch {
        val result = try {
            val data = ApiClient.getApiService()
                .thirdPartyLogin(
                    user.userId, user.accessToken, user.provider, user.nickname
                ).toResult()
            // A server Failure passes through unchanged; on success the provider's nickname is
            // kept alongside the server's data.
            when (data) {
                is AuthResult.AuthSuccess -> {
                    AuthResult.AuthSuccess(
                        ThirdPartyLoginResult(user.nickname, data.data)
                    )
                }
                is AuthResult.Failure -> {
                    data
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }

        _thirdPartyLoginResult.value = result
    }

    /**
     * Drops both provider references; Google's listener is cleared, while Facebook's provider
     * receives onCancel instead.
     */
    override fun onCleared() {
        googleLogin?.let {
            it.clearListener()
            googleLogin = null
        }
        facebookLogin?.let {
            it.onCancel()
            facebookLogin = null
        }
    }

    companion object {
        private const val TAG = "ThirdPartyLoginViewMode"
    }
}
