/*
 * Serves as the single entry point through which a game drives login, payment, role reporting,
 * sharing, ads and analytics. initialize must run first, because it stores the application context
 * in mContext, which almost every other method uses, and it starts the ad loader, analytics and
 * crash handling. Login goes through login and the account repository into onUserLoggedIn, which
 * sets loggedIn, caches the profile, starts duration stats and notifies EventDispatcher;
 * switchAccount and clearSession undo that state. Many user-facing calls check loggedIn first and
 * only log a warning when it is false.
 */
package com.valmelor.global.gamesdk.proguard.events

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.valmelor.global.gamesdk.EventReceiver
import com.valmelor.global.gamesdk.EventType
import com.valmelor.global.gamesdk.FirebaseMessageTokenListener
import com.valmelor.global.gamesdk.OnRewardListener
import com.valmelor.global.gamesdk.PurchaseParams
import com.valmelor.global.gamesdk.R
import com.valmelor.global.gamesdk.RegionCodeResultListener
import com.valmelor.global.gamesdk.RoleInfo
import com.valmelor.global.gamesdk.ShareCallback
import com.valmelor.global.gamesdk.UserInfo
import com.valmelor.global.gamesdk.internal.stats.DurationStatsService
import com.valmelor.global.gamesdk.internal.ui.FAQActivity
import com.valmelor.global.gamesdk.internal.ui.ShareActivity
import com.valmelor.global.gamesdk.internal.ui.a.AccountCenterActivity
import com.valmelor.global.gamesdk.internal.ui.l.LoginActivity
import com.valmelor.global.gamesdk.internal.ui.p.PaymentActivity
import com.valmelor.global.gamesdk.proguard.account.AccountRepository
import com.valmelor.global.gamesdk.proguard.account.AccountServiceImpl
import com.valmelor.global.gamesdk.proguard.ads.AdLoaderManager
import com.valmelor.global.gamesdk.proguard.analytics.Analytics
import com.valmelor.global.gamesdk.proguard.analytics.EventTracker
import com.valmelor.global.gamesdk.proguard.analytics.EventTracker.EventSource
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.auth.signOutAll
import com.valmelor.global.gamesdk.proguard.billing.PurchaseCompensate
import com.valmelor.global.gamesdk.proguard.cache.AppCache
import com.valmelor.global.gamesdk.proguard.crash.CrashManager
import com.valmelor.global.gamesdk.proguard.device.AppInitializer
import com.valmelor.global.gamesdk.proguard.log.Logger
import com.valmelor.global.gamesdk.proguard.ui.showToastResource
import com.valmelor.global.gamesdk.proguard.user.UserProfile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the SDK's session state in one process-wide object, which is created only through
 * getInstance because the constructor is private.
 */
class GameSdkCore private constructor() {

    /**
     * Inviter id received while logged out; onUserLoggedIn reads it, clears it and checks it.
     */
    private var pendingInviterUserId: String? = null
    /**
     * Set by onUserLoggedIn and cleared by clearSession; it gates payment, sharing, the account
     * center, messenger and role forwarding.
     */
    private var loggedIn: Boolean = false
    /**
     * Set by initialize; reading it before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Stops a second repository login from starting while one is pending; both login callbacks
     * reset it.
     */
    private var loginInProgress = false
    /**
     * Set by switchAccount so the next login shows LoginActivity instead of the repository login;
     * a successful login clears it.
     */
    private var switchingAccount = false

    /**
     * Created lazily by getAccountRepository because it needs mContext.
     */
    private var accountRepository: AccountRepository? = null
    /**
     * Created on the first login and reused afterwards; clearSession stops it and release releases
     * it.
     */
    private var statsService: DurationStatsService? = null
    private var adLoaderManager: AdLoaderManager? = null
    /**
     * Stored by share and used by onShareResult; it is kept after use, so a later result goes to
     * the last callback given.
     */
    private var shareCallback: ShareCallback? = null

    private val roleTracker: RoleInfoReporter = RoleInfoReporter()

    companion object {
        private const val TAG = "XK-SDK"

        @SuppressLint("StaticFieldLeak")
        private var instance: GameSdkCore? = null

        @JvmStatic
        fun getInstance(): GameSdkCore {
            if (instance == null) {
                synchronized(GameSdkCore::class.java) {
                    if (instance == null) {
                        instance = GameSdkCore()
                    }
                }
            }
            return instance!!
        }

        // Passes the token to onSuccess, or passes the exception's message to onError, where that
        // message may be null.
        private fun onFirebaseTokenComplete(
            listener: FirebaseMessageTokenListener,
            task: Task<String>
        ) {
            if (task.isSuccessful) {
                val result = task.result
                Logger.log("Got Firebase Message token $result")
                listener.onSuccess(result)
            } else {
                val exception = task.exception
                listener.onError(exception?.message)
            }
        }
    }

    /**
     * Returns loggedIn and logs a warning when it is false, so guarded calls do nothing instead of
     * throwing.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!loggedIn) {
            Log.w(TAG, "未登录，请先调用登录接口")
        }
        return loggedIn
    }

    /**
     * Ends the session: stops duration stats, clears loggedIn, tells receivers about the logout,
     * then calls signOutAll with the stored context.
     */
    private fun clearSession() {
        statsService?.stop()
        loggedIn = false
        EventDispatcher.notifyLogout()
        signOutAll(mContext)
    }

    private fun checkInviteValid(inviterUserId: String) {
        Log.d(TAG, "Check invite valid. inviterUserId=${inviterUserId}")
        // Runs the check on GlobalScope so the caller is not blocked; an exception is only
        // printed, so a failed check has no further effect.
        GlobalScope.launch {
            try {
                ApiClient.getInstance().checkInvite(inviterUserId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates the repository on first use, which requires initialize to have set mContext.
     */
    private fun getAccountRepository(): AccountRepository {
        if (accountRepository == null) {
            accountRepository = AccountServiceImpl(mContext)
        }
        return accountRepository!!
    }

    /**
     * Notifies receivers of a purchase success, then records revenue; the currency defaults to
     * "HKD" when null.
     */
    fun logRevenue(amount: Int, currencyCode: String?) {
        EventDispatcher.notifyPurchaseSucceed()
        Analytics.trackRevenue(amount, currencyCode ?: "HKD")
    }

    fun showReward(activity: Activity, listener: OnRewardListener) {
        // Does nothing if initialize has not created the ad loader.
        adLoaderManager?.showReward(activity, listener)
    }

    /**
     * Uses the Application itself when given one, otherwise its applicationContext, and falls back
     * to the given context only when applicationContext is null.
     */
    fun initialize(context: Context) {
        Logger.log("initialize SDK")
        var applicationContext: Context? = null
        if (context is Application) {
            applicationContext = context
        } else {
            applicationContext = context.applicationContext
            if (applicationContext == null) {
                applicationContext = context
            }
        }
        mContext = applicationContext

        AppContext.attach(applicationContext)

        val initializer = AppInitializer(mContext)
        initializer.initialize()
        // A repeat call reuses the existing ad loader but still calls start again.
        if (adLoaderManager == null) {
            adLoaderManager = AdLoaderManager(context)
        }
        adLoaderManager!!.start()
        Analytics.initialize(mContext)
        CrashManager.install(context)
        Logger.log("SDK initialize finish.")
    }

    fun setEventReceiver(eventReceiver: EventReceiver) {
        EventDispatcher.addReceiver(eventReceiver)
    }

    fun trackEvent(eventType: EventType) {
        Analytics.trackEvent(eventType)
    }

    /**
     * The token arrives asynchronously and is handed to onFirebaseTokenComplete on completion.
     */
    fun fetchPushToken(listener: FirebaseMessageTokenListener) {
        FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener({ task ->
                onFirebaseTokenComplete(listener, task)
            })
    }

    /**
     * Checks the fields in this order and throws IllegalArgumentException for the first null or
     * empty one, even when logged out; for example, an empty productId and an empty orderId report
     * productId. Only after every check passes does the login check decide whether PaymentActivity
     * opens.
     */
    fun startPayment(params: PurchaseParams) {
        if (params.productId.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#productId is null or empty.")
        }
        if (params.productName.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#productName is null or empty.")
        }
        if (params.orderId.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#orderId is null or empty.")
        }
        if (params.roleId.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#roleId is null or empty.")
        }
        if (params.serverId.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#serverId is null or empty.")
        }
        if (params.serverName.isNullOrEmpty()) {
            throw IllegalArgumentException("PurchaseParams#serverName is null or empty.")
        }
        if (ensureLoggedIn()) {
            PaymentActivity.launch(mContext, params)
        }
    }

    /**
     * The fetcher delivers the region code through the given listener.
     */
    fun queryRegionCode(listener: RegionCodeResultListener) {
        val task = RegionCodeFetcher(listener)
        task.resolve()
    }

    /**
     * Validation throws regardless of login state. The role reaches roleTracker only while logged
     * in, but CREATE_ROLE and LEVEL_UP are still tracked by Analytics when logged out, using
     * player level 0 if no profile is cached.
     */
    fun reportRole(roleInfo: RoleInfo) {
        if (roleInfo.id.isNullOrEmpty()) {
            throw IllegalArgumentException("RoleInfo#id is null or empty.")
        }
        if (roleInfo.userId.isNullOrEmpty()) {
            throw IllegalArgumentException("RoleInfo#userId is null or empty.")
        }
        if (roleInfo.name.isNullOrEmpty()) {
            throw IllegalArgumentException("RoleInfo#name is null or empty.")
        }
        if (roleInfo.serverId.isNullOrEmpty()) {
            throw IllegalArgumentException("RoleInfo#serverId is null or empty.")
        }
        if (roleInfo.serverName.isNullOrEmpty()) {
            throw IllegalArgumentException("RoleInfo#serverName is null or empty.")
        }
        if (loggedIn) {
            roleTracker.reportRoleInfo(roleInfo)
        }
        if (roleInfo.behavior == RoleInfo.Behavior.CREATE_ROLE ||
            roleInfo.behavior == RoleInfo.Behavior.LEVEL_UP
        ) {
            val userProfile = AppCache.INSTANCE.getUserProfile()
            val playerLevel = userProfile?.playerLevel ?: 0
            Analytics.trackRole(roleInfo, playerLevel)
        }
    }

    fun share(callback: ShareCallback) {
        if (ensureLoggedIn()) {
            shareCallback = callback
            ShareActivity.launch(mContext)
        }
    }

    /**
     * Sets the session state and caches the profile before starting stats and notifying receivers,
     * so receivers can already read it through getUserInfo. The token is saved next, and a new
     * user is tracked as a registration before the login is tracked.
     */
    fun onUserLoggedIn(userProfile: UserProfile) {
        loggedIn = true
        switchingAccount = false
        AppCache.INSTANCE.setUserProfile(userProfile)
        val userId = userProfile.userId
        val userName = userProfile.userName
        val phoneBound = userProfile.bindState.phone.bound
        val emailBound = userProfile.bindState.email.bound
        val loginType = userProfile.loginType
        val info = UserInfo(userId, userName, phoneBound, emailBound, loginType)
        if (statsService == null) {
            statsService = DurationStatsService(mContext)
        }
        statsService?.start()
        EventDispatcher.notifyLoginSucceed(info)
        getAccountRepository().saveToken(userProfile)
        if (userProfile.isNewUser) {
            Analytics.trackRegister()
            EventTracker.track(EventSource.REGISTER)
        }
        Analytics.trackLogin(info)
        // Ads are refreshed after login.
        if (adLoaderManager != null) {
            adLoaderManager!!.refresh()
        }
        // An inviter received before login is checked here once the login completes, and only
        // once.
        val inviterUserId = pendingInviterUserId
        if (!inviterUserId.isNullOrEmpty()) {
            pendingInviterUserId = null
            checkInviteValid(inviterUserId)
        }
        // Purchase compensation starts last, after the login state and the token are stored.
        PurchaseCompensate.start(mContext)
    }

    /**
     * Only the latest pending inviter is kept, so a second one received while logged out replaces
     * the first.
     */
    fun onInviterReceived(inviterUserId: String) {
        Log.d(TAG, "Check invite valid. inviterUserId=${inviterUserId}")
        if (loggedIn) {
            checkInviteValid(inviterUserId)
        } else {
            // Checked once the user has logged in.
            pendingInviterUserId = inviterUserId
        }
    }

    /**
     * Does nothing when share was never called.
     */
    fun onShareResult(success: Boolean) {
        if (shareCallback != null) {
            if (success) {
                shareCallback!!.onShareSuccess()
            } else {
                shareCallback!!.onShareFailed()
            }
        }
    }

    /**
     * Passes the message to receivers as a purchase-failure notification.
     */
    fun logMessage(message: String) {
        EventDispatcher.notifyPurchaseFailed(message)
    }

    /**
     * Returns null when logged out or when no profile is cached; otherwise builds a new UserInfo
     * from the cached profile.
     */
    fun getUserInfo(): UserInfo? {
        if (!loggedIn) {
            return null
        }
        val profile = AppCache.INSTANCE.getUserProfile() ?: return null
        return UserInfo(
            profile.userId,
            profile.userName,
            profile.bindState.phone.bound,
            profile.bindState.email.bound,
            profile.loginType
        )
    }

    /**
     * Returns false while the ad loader does not exist yet.
     */
    fun isRewardAvailable(): Boolean {
        return adLoaderManager?.isRewardReady() ?: false
    }

    fun openAccountCenter() {
        if (ensureLoggedIn()) {
            AccountCenterActivity.launch(mContext)
        }
    }

    /**
     * Opens without any login check.
     */
    fun openFaq() {
        FAQActivity.launch(mContext)
    }

    /**
     * Returns early when already logged in. After switchAccount it launches LoginActivity;
     * otherwise it runs the repository login, and a call made while that login is pending only
     * logs.
     */
    fun login() {
        Logger.log("Launching login.")
        if (loggedIn) {
            Log.w(TAG, "已登录，请勿重复调用登录接口")
            return
        }
        if (switchingAccount) {
            LoginActivity.launch(mContext)
        } else {
            if (!loginInProgress) {
                loginInProgress = true
                // The first lambda handles failure and the second handles success; both clear
                // loginInProgress before notifying receivers or calling onUserLoggedIn.
                getAccountRepository().login(
                    {
                        loginInProgress = false
                        EventDispatcher.notifyLoginFailed()
                    },
                    fun(userProfile) {
                        loginInProgress = false
                        onUserLoggedIn(userProfile)
                    }
                )
            } else {
                Log.w(TAG, "Logging in.")
            }
        }
    }

    fun openMessenger() {
        if (ensureLoggedIn()) {
            // Returns without effect when no profile is cached or the messenger id is empty.
            val profile = AppCache.INSTANCE.getUserProfile() ?: return
            val messengerId = profile.messengerId
            if (!messengerId.isNullOrEmpty()) {
                val uri = Uri.parse("fb-messenger://user/$messengerId")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // A new-task flag is needed because mContext is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    mContext.startActivity(intent)
                } catch (e: Exception) {
                    showToastResource(mContext, R.string.floater_hint_install_messenger)
                }
            }
        }
    }

    /**
     * Releases stats and notifies receivers of the exit; it leaves loggedIn and the cached profile
     * unchanged.
     */
    fun release() {
        if (statsService != null) {
            statsService!!.release()
        }
        EventDispatcher.notifyExitGame()
    }

    /**
     * Only records the logout in analytics; it neither clears loggedIn nor calls clearSession.
     */
    fun onLogout() {
        if (ensureLoggedIn()) {
            Analytics.trackLogout()
        }
    }

    /**
     * Sets switchingAccount before clearing the session, so the next login call goes to
     * LoginActivity; the switch event is tracked afterwards.
     */
    fun switchAccount() {
        Logger.log("切换账号")
        switchingAccount = true
        clearSession()
        EventTracker.track(EventSource.SWITCH_ACCOUNT)
    }
}
