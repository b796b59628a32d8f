/*
 * Lists the operations the public facade forwards to: startup hooks, login and logout, purchase,
 * main activity lifecycle, result and permission callbacks, role and tutorial reports, sharing and
 * reward ads. The facade obtains its implementation from SdkCore.getInstance().
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.share.ShareCallback;

public interface SdkImpl {

    /**
     * <code>attachBaseContext(Context)</code>调用时的处理
     */
    void attachBaseContext(@NonNull Context base);

    /**
     * May return null, so callers must check the result before use.
     */
    @Nullable
    UserToken getLoggedUser();

    /**
     * 处理退出事件
     */
    void handleExitGame();

    /**
     * 初始化
     */
    void initialize(@NonNull Context context);

    /**
     * 当前是否已登录
     */
    boolean isLogged();

    /**
     * 激励广告是否ready
     */
    boolean isRewardVideoAdReady();

    /**
     * 打开登录窗口
     */
    void launchLogin();

    /**
     * 打开支付窗口
     */
    void launchPurchase(@NonNull PurchaseParams params);

    /**
     * 注销
     */
    void logout();

    /**
     * Receives the main activity from the facade's onMainActivityCreated, which has already
     * rejected null.
     */
    void notifyMainActivityCreated(@NonNull Activity activity);

    /**
     * 主界面<code>onActivityResult()</code>回调时
     */
    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onMainActivityPaused();

    void onMainActivityResumed();

    /**
     * <code>Activity.onRequestPermissionsResult()</code>回调时的处理
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * The facade drops a null roleInfo before this method is reached.
     */
    void reportRoleInfo(@NonNull RoleInfo roleInfo);

    void reportTutorialCompleted();

    /**
     * Takes the caller's callback as given; the facade checks only the thread.
     */
    void shareToFacebook(@NonNull ShareCallback callback);

    /**
     * 显示激励广告
     */
    void showRewardVideoAd(@NonNull OnRewardListener listener);
}
