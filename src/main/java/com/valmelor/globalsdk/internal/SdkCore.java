/*
 * Acts as the process-wide SDK state and dispatcher. It holds the login token, the logout flag,
 * the floater, the main activity and the rewarded-ad manager, forwards game calls to a lazily
 * created GameSdkApiImpl, and takes plugin callbacks through PluginHost. initialize has to run
 * first, in the main process, because it stores the context that the forwarding object and the
 * services use. A login set by onLoginSucceed is cleared by logout, onSwitchedUser and onExitGame.
 * Results reach the game through EventDispatcher and stats through EventStatsDispatcher.
 */
package com.valmelor.globalsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.api.ParamsSigner;
import com.valmelor.globalsdk.internal.floater.DelegatingFloater;
import com.valmelor.globalsdk.internal.floater.Floater;
import com.valmelor.globalsdk.internal.share.ShareCallback;
import com.valmelor.globalsdk.internal.stats.EventStatsDispatcher;
import com.valmelor.globalsdk.proguard.admanager.AdApi;
import com.valmelor.globalsdk.proguard.admanager.AdLoaderManager;
import com.valmelor.globalsdk.proguard.admanager.AdType;
import com.valmelor.globalsdk.proguard.collector.AppInfoCollector;
import com.valmelor.globalsdk.proguard.collector.SdkInfoCollector;
import com.valmelor.globalsdk.util.AdvertisingIdHelper;
import com.valmelor.globalsdk.util.DeviceUtils;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 这里可以理解为 SDK 实现
 */
@SuppressLint("StaticFieldLeak")
public final class SdkCore implements SdkImpl, PluginHost {
    private static final String TAG = "XKGlobalSDK";
    private static SdkCore instance = null;

    private Context context;
    /**
     * Set true by logout or a user switch and false again after a successful login; launchLogin
     * passes it to the login screen.
     */
    private boolean loggedOut;//是否执行了登出操作
    private UserToken userToken;
    private Floater floater;
    private SdkImpl gameSdkApi;
    private AdLoaderManager rewardedAdManager;
    /**
     * Held weakly so the SDK does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> activityRef;

    private List<OnLogoutListener> logoutListeners;

    private SdkCore() {
    }

    private void notifyLogoutListeners() {
        if (logoutListeners != null) {
            for (OnLogoutListener listener : logoutListeners) {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        }
    }

    /**
     * Created on first use and then cached with the context stored at that moment, which is why
     * initialize has to come before any forwarded call.
     */
    private SdkImpl getGameSdkApi() {
        if (gameSdkApi == null) {
            gameSdkApi = new GameSdkApiImpl(context);
        }
        return gameSdkApi;
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static SdkCore getInstance() {
        if (null == instance) {
            synchronized (SdkCore.class) {
                if (null == instance) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    private void hideFloater() {
        if (floater != null) {
            floater.hide();
        }
    }

    private void showFloater() {
        if (floater != null) {
            floater.show();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getGameSdkApi().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notifyMainActivityCreated(@NonNull Activity activity) {
        // 更新 activity
        if (activityRef == null || activityRef.get() == null) {
            // Only the first live activity is recorded. Later calls keep it while it lives; once
            // it is cleared or collected, the next activity takes its place.
            activityRef = new WeakReference<>(activity);
        }

        getGameSdkApi().notifyMainActivityCreated(activity);

        // rewardAd
        if (rewardedAdManager != null) {
            // The ad manager exists only after initialize; before that, no remote ad config is
            // fetched here.
            rewardedAdManager.fetchRemoteConfig();
        }

    }

    @Override
    public void attachBaseContext(@NonNull Context context) {
        // Plugin framework setup happens only in the main process; other processes of the app
        // return here.
        if (!ProcessUtils.isMainProcess(context)) {
            Log.e(TAG, "子进程调用，忽略");
            return;
        }

        Logger.d(TAG, "initialize plugin framework...");

        // 初始化插件框架
        PluginManager.getInstance(context).init();
    }

    @Override
    public void showRewardVideoAd(@NonNull final OnRewardListener onRewardListener) {
        if (rewardedAdManager != null) {
            // The activity may be null once it has been collected or cleared, and it is passed on
            // as it is.
            Activity activity = activityRef != null ? activityRef.get() : null;
            rewardedAdManager.showRewardAd(activity, onRewardListener);
        }
    }

    @Override
    public void launchPurchase(@NonNull PurchaseParams purchaseParams) {
        getGameSdkApi().launchPurchase(purchaseParams);
    }

    @Override
    public void reportRoleInfo(@NonNull RoleInfo roleInfo) {
        getGameSdkApi().reportRoleInfo(roleInfo);
        // Stats get the level even when RoleInfoReporter skips the server report for a logged-out
        // user.
        EventStatsDispatcher.getInstance().onLevelAchieved(roleInfo.getRoleLevel());
    }

    @Override
    public void shareToFacebook(@NonNull ShareCallback callback) {
        getGameSdkApi().shareToFacebook(callback);
    }

    @Override
    public boolean isRewardVideoAdReady() {
        // An ad event is reported on every readiness query, even when there is no ad manager.
        AdApi.reportAdEvent(AdType.REWARDED);
        return rewardedAdManager != null && rewardedAdManager.isAdReady();
    }

    @Override
    public void addOnLogoutListener(@NonNull OnLogoutListener logoutListener) {
        if (logoutListeners == null) {
            logoutListeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice is called twice per logout.
        logoutListeners.add(logoutListener);

    }

    @Override
    public void logout() {
        // Same state change as onSwitchedUser plus stopping the heartbeat service; listeners run
        // before the game's logout event.
        loggedOut = true;
        userToken = null;
        hideFloater();
        ServiceController.stopHeartbeatService(context);
        // 发送登出回调
        notifyLogoutListeners();
        EventDispatcher.notifyLogout();
    }

    @Override
    public void reportTutorialCompleted() {
        EventStatsDispatcher.getInstance().onTutorialCompleted();
    }

    @Override
    public void onMainActivityPaused() {
        if (floater != null) {
            floater.onPause();
        }

        getGameSdkApi().onMainActivityPaused();
    }

    @Override
    public void onMainActivityResumed() {
        if (floater != null) {
            floater.onResume();
        }

        getGameSdkApi().onMainActivityResumed();

    }

    @Override
    public String encryptParams(@NonNull Map<String, String> rawParams) {
        return ParamsSigner.buildSignedParams(rawParams);
    }

    @Override
    public UserToken getLoggedUser() {
        return userToken;
    }

    @Override
    public void handleExitGame() {
        getGameSdkApi().handleExitGame();
    }

    @Override
    public int getAppId() {
        return AppConfig.getAppId();
    }

    @Override
    public String getAppKey() {
        return AppConfig.getAppKey();
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public Activity getMainActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public boolean isLogged() {
        // Logged-in state is only whether a token is held, and onLoginSucceed is what sets it
        // here.
        return userToken != null;
    }

    @Override
    public void launchLogin() {
        getGameSdkApi().launchLogin();
    }

    @Override
    public void initialize(@NonNull Context context) {
        if (!ProcessUtils.isMainProcess(context)) {
            Log.e(TAG, "子进程调用，忽略");
            return;
        }
        Logger.d(TAG, "initialize SDK");

        // Stored before anything else so that later forwarded calls and the service stop calls
        // have it.
        this.context = context;

        Logger.d(TAG, "initialize: ua = " + DeviceUtils.getUA(context));

        // 预取 ADID
        AdvertisingIdHelper.prefetchAdvertisingId(context);

        // 加载插件
        PluginLoader.start(context);

        // 初始化信息采集
        SdkInfoCollector.init(context);
        AppInfoCollector.init(context);

        // 激活
        Activator.activate();

        // 应用生命周期观察
        AppLifecycleObserver.getInstance().observe(context);

        // 事件上报
        EventStatsDispatcher.getInstance().initialize(context);

        // 广告
        if (rewardedAdManager == null) {
            rewardedAdManager = new AdLoaderManager(context);
        }
        // The manager is created once, but its loaders are initialized again on every initialize
        // call.
        rewardedAdManager.initLoaders();
    }

    /**
     * @return 是否登出
     */
    public boolean isLoggedOut() {
        return loggedOut;
    }

    @Override
    public void onExitGame() {
        if (floater != null) {
            // Destroyed and cleared so that registerFloater, which refuses while a floater is set,
            // can install a new one later.
            floater.onDestroy();
            floater = null;
        }

        if (logoutListeners != null) {
            logoutListeners.clear();
        }

        // Unlike logout, loggedOut is left as it was and no logout event is sent; only the exit
        // event goes out.
        userToken = null;
        if (activityRef != null) {
            // Clearing the reference lets the next notifyMainActivityCreated record a fresh
            // activity.
            activityRef.clear();
        }

        ServiceController.stopLocalService(context);
        EventDispatcher.notifyExitGame();
    }

    @Override
    public void onLoginFailed() {
        EventDispatcher.notifyLoginFailed();
    }

    @Override
    public void onLoginSucceed(@NonNull UserToken token) {
        // Reset first so that a later launchLogin no longer reports an executed logout.
        loggedOut = false;
        this.userToken = token;
        // 显示悬浮球
        showFloater();
        // 发送登录成功回调
        EventDispatcher.notifyLoginSucceed(token);
        // 事件上报;
        EventStatsDispatcher.getInstance().onLogged(token);
    }

    @Override
    public void onNewRegister(@NonNull String loginToken) {
        EventStatsDispatcher.getInstance().onRegister();
    }

    @Override
    public void onPurchaseFailed(String message) {
        EventDispatcher.notifyPurchaseFailed(message);
    }

    @Override
    public void onPurchaseSucceed(int purchaseCode, String orderId) {
        EventDispatcher.notifyPurchaseSucceed();
        EventStatsDispatcher.getInstance().onPurchased(purchaseCode, orderId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getGameSdkApi().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSwitchedUser() {
        // Same as logout except that the heartbeat service keeps running.
        loggedOut = true;
        userToken = null;
        hideFloater();
        notifyLogoutListeners();
        EventDispatcher.notifyLogout();
    }

    @Override
    public void registerFloater(@NonNull Floater floater) {
        // Only the first floater is accepted until onExitGame clears it; later ones are ignored.
        if (this.floater != null) {
            return;
        }

        DelegatingFloater delegatingFloater = new DelegatingFloater();
        delegatingFloater.setDelegate(floater);
        this.floater = delegatingFloater;

        // Without a live activity the floater is kept but onCreate is skipped, and nothing else in
        // this class calls it.
        if (activityRef == null || activityRef.get() == null) {
            Logger.e(TAG, "activity is null.");
            return;
        }
        this.floater.onCreate(activityRef.get());
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // Without a live main activity the request is dropped, so no permission result will follow
        // from it.
        if (activityRef != null && activityRef.get() != null) {
            ActivityCompat.requestPermissions(activityRef.get(), permissions, requestCode);
        }
    }
}
