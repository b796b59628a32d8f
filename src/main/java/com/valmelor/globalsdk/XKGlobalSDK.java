/*
 * Serves as the static entry point the host app calls, forwarding each call to the SdkImpl
 * returned by SdkCore.getInstance(). Most methods first check that they run on the main thread and
 * throw IllegalStateException otherwise, then reject a null required argument with
 * NullPointerException before delegating. A few methods, such as isLogged, setLoggerEnable and
 * showRewardVideoAd, skip the thread check and pass straight through.
 */
package com.valmelor.globalsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.internal.EventDispatcher;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.internal.SdkImpl;
import com.valmelor.globalsdk.internal.share.ShareCallback;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ProcessUtils;

/**
 * SDK的入口类
 */
@Keep
public final class XKGlobalSDK {

    private static final String TAG = "XKGlobalSDK";

    /**
     * Throws so that even a reflective call cannot create an instance; the class is used only
     * through its static methods.
     */
    private XKGlobalSDK() {
        throw new IllegalStateException("Can't instantiate!");
    }

    /**
     * Throws IllegalStateException naming the calling method whenever ProcessUtils.isMainThread()
     * reports a thread other than the main one.
     */
    private static void assertMainThread(String method) {
        if (!ProcessUtils.isMainThread()) {
            throw new IllegalStateException("方法: " + method + "不能在子线程中调用！");
        }
    }

    /**
     * attachBaseContext(Context)回调时调用
     */
    public static void attachBaseContext(@NonNull Context base) {
        // The thread check runs before the null check, so a null base passed from a worker thread
        // reports the thread error.
        assertMainThread("attachBaseContext");

        if (base == null) {
            throw new NullPointerException("base is null.");
        }

        getImpl().attachBaseContext(base);
    }

    /**
     * Looks the implementation up on every call instead of caching it, so the facade holds no
     * state of its own.
     */
    private static SdkImpl getImpl() {
        return SdkCore.getInstance();
    }

    @Nullable
    public static UserToken getLoggedUser() {
        assertMainThread("getLoggedUser");
        return getImpl().getLoggedUser();
    }

    public static void handleExitGame() {
        assertMainThread("handleExitGame");
        getImpl().handleExitGame();
    }

    /**
     * App启动时进行SDK初始化工作
     */
    public static void initialize(@NonNull Context context) {
        assertMainThread("initialize");

        if (context == null) {
            throw new NullPointerException("context is null.");
        }

        getImpl().initialize(context);
    }

    /**
     * 用户是否已登录
     */
    public static boolean isLogged() {
        // No main-thread check here, so this and isRewardVideoAdReady run on whatever thread calls
        // them.
        return getImpl().isLogged();
    }

    public static boolean isRewardVideoAdReady() {
        return getImpl().isRewardVideoAdReady();
    }

    /**
     * 打开登录窗口
     */
    public static void launchLogin() {
        assertMainThread("launchLogin");
        getImpl().launchLogin();
    }

    /**
     * 打开支付窗口
     *
     * @param purchaseParams 支付参数
     */
    public static void launchPurchase(@NonNull PurchaseParams purchaseParams) {
        assertMainThread("launchPurchase");

        if (purchaseParams == null) {
            throw new NullPointerException("purchaseParams is null.");
        }

        getImpl().launchPurchase(purchaseParams);
    }

    /**
     * 注销
     */
    public static void logout() {
        assertMainThread("logout");
        getImpl().logout();
    }

    public static void onMainActivityCreated(@NonNull Activity activity) {
        assertMainThread("onMainActivityCreated");

        if (activity == null) {
            throw new NullPointerException("activity is null");
        }

        getImpl().notifyMainActivityCreated(activity);
    }

    public static void onMainActivityPaused() {
        assertMainThread("onMainActivityPaused");
        getImpl().onMainActivityPaused();
    }

    public static void onMainActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        assertMainThread("onMainActivityResult");
        // data may be null and is passed on unchanged; requestCode and resultCode are not checked
        // here.
        getImpl().handleActivityResult(requestCode, resultCode, data);
    }

    public static void onMainActivityResumed() {
        assertMainThread("onMainActivityResumed");
        getImpl().onMainActivityResumed();
    }

    /**
     * Activity.onRequestPermissionsResult(int, String[], int[])回调时进行调用
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        assertMainThread("onRequestPermissionsResult");

        getImpl().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void registerSDKEventReceiver(XKSDKEventReceiver receiver) {
        if (receiver == null) {
            Log.e(TAG, "receiver must not be null.");
        }
        EventDispatcher.addReceiver(receiver);
    }

    public static void reportRoleInfo(@NonNull RoleInfo roleInfo) {
        assertMainThread("reportRoleInfo");

        // Unlike the other null checks, a null roleInfo is logged and ignored rather than thrown.
        if (roleInfo == null) {
            Logger.e(TAG, "roleInfo is null.");
            return;
        }

        getImpl().reportRoleInfo(roleInfo);
    }

    public static void reportTutorialCompleted() {
        assertMainThread("reportTutorialCompleted");

        getImpl().reportTutorialCompleted();
    }

    @Deprecated
    public static void requestSDKPermissions(@NonNull Activity activity) {
        // Only logs a warning; the activity argument is not used.
        Log.w(TAG, "requestSDKPermissions is deprecated.");
    }

    public static void setLoggerEnable(boolean enable) {
        Logger.setEnable(enable);
    }

    public static void shareToFacebook(@NonNull ShareCallback callback) {
        assertMainThread("shareToFacebook");
        getImpl().shareToFacebook(callback);
    }

    public static void showRewardVideoAd(@NonNull OnRewardListener listener) {
        // Delegates without a main-thread check, unlike display calls such as launchLogin.
        getImpl().showRewardVideoAd(listener);
    }
}
