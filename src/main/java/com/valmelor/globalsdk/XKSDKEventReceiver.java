/*
 * The game implements this and registers it with XKGlobalSDK.registerSDKEventReceiver. Each method
 * carries one outcome, and only a failed purchase carries a message.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

/**
 * SDK事件接收器，由游戏注册，接收登录、支付、注销和退出事件。
 */
@Keep
public interface XKSDKEventReceiver {

    void onExitGame();

    void onLoginSucceed(UserToken token);

    void onLoginFailed();

    void onLogout();

    void onPurchaseSucceed();

    void onPurchaseFailed(String message);
}
