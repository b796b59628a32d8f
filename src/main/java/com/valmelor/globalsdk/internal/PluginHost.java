/*
 * Defines the services a plugin can call on its host: configuration such as app id, key and
 * context, parameter encryption, permission requests, floater registration, and callbacks for
 * login, registration, purchase, user switch, logout listeners and exit. Plugins obtain an
 * implementation through the nested Factory.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.floater.Floater;

import java.util.Map;

/**
 * <code>PluginHost</code>指的是集成了插件的对象
 */
@PluginApi
@Keep
public interface PluginHost {

    /**
     * 添加注销监听器
     */
    void addOnLogoutListener(@NonNull OnLogoutListener listener);

    /**
     * 加密参数
     */
    String encryptParams(@NonNull Map<String, String> params);

    /**
     * 获取应用id
     */
    int getAppId();

    /**
     * 获取应用秘钥
     */
    String getAppKey();

    /**
     * 获取上下文
     */
    @NonNull
    Context getContext();

    /**
     * 获取主界面
     */
    @Nullable
    Activity getMainActivity();

    /**
     * 退出游戏
     */
    void onExitGame();

    /**
     * 登录失败时调用
     */
    void onLoginFailed();

    /**
     * 登录成功后调用
     */
    void onLoginSucceed(@NonNull UserToken user);

    /**
     * 用户注册成功时调用
     */
    void onNewRegister(@NonNull String loginToken);

    /**
     * 支付失败时调用
     *
     * @param msg 失败消息
     */
    void onPurchaseFailed(String msg);

    /**
     * 支付成功时调用
     */
    void onPurchaseSucceed(int id, String orderId);

    /**
     * 切换账号
     */
    void onSwitchedUser();

    /**
     * 注册悬浮窗
     */
    void registerFloater(@NonNull Floater floater);

    /**
     * 请求权限
     *
     * @param requestCode 请求码
     * @param permissions 权限列表
     */
    void requestPermissions(int requestCode, @NonNull String... permissions);

    /**
     * <code>Factory</code>用于创建<code>PluginHost</code>
     */
    @PluginApi
    @Keep
    interface Factory {

        /**
         * The default factory returns the SdkCore singleton, so every create() call yields the
         * same host object rather than a new one.
         */
        Factory DEFAULT = new Factory() {
            @Override
            public PluginHost create() {
                return SdkCore.getInstance();
            }
        };

        PluginHost create();
    }
}
