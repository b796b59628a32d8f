/*
 * Broadcasts SDK events (exit, login success or failure, logout, purchase success or failure) to
 * client receivers held in one process-wide list. Clients register through the public addReceiver,
 * while the notify methods are package-private and are called by other SDK code. Each notify
 * method walks the list in registration order and calls the matching callback synchronously on the
 * caller's thread. There is no way to remove a receiver here, so every registered receiver stays
 * in the list for the life of the process.
 */
package com.valmelor.globalsdk.internal;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKSDKEventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发器，将SDK触发的事件通知给已添加的客户端事件接收器。
 */
public final class EventDispatcher {

    /**
     * Created eagerly at class load, so the static methods can use it without a null or
     * initialization check.
     */
    private static EventDispatcher instance = new EventDispatcher();

    /**
     * Registration order is notification order, and duplicates are kept, so a receiver added twice
     * gets each event twice.
     */
    private final List<XKSDKEventReceiver> receivers;

    private EventDispatcher() {
        receivers = new ArrayList<>();
    }

    /**
     * 通知客户端退出游戏
     */
    static void notifyExitGame() {
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onExitGame();
            }
        }
    }

    /**
     * 通知客户端登录成功
     * @param userToken 用户信息
     */
    static void notifyLoginSucceed(UserToken userToken) {
        // The token is handed over unchanged, so receivers see null if the caller passes null.
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLoginSucceed(userToken);
            }
        }
    }

    /**
     * 添加一个XKSDK事件接收器，接收器用于接收XKSDK触发的一些事件。
     * @see #notifyPurchaseSucceed()
     * @see #notifyPurchaseFailed(String)
     * @see #notifyLoginSucceed(UserToken)
     * @see #notifyLoginFailed()
     * @see #notifyLogout()
     * @param receiver 事件接收器实例。
     */
    public static void addReceiver(XKSDKEventReceiver receiver) {
        // Null receivers are dropped here, so the list only ever holds receivers that were
        // actually given.
        if (receiver != null) {
            instance.receivers.add(receiver);
        }
    }

    /**
     * 通知客户端支付操作失败
     * @param message 失败原因
     */
    static void notifyPurchaseFailed(String message) {
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onPurchaseFailed(message);
            }
        }
    }

    /**
     * 通知客户端登录失败
     */
    static void notifyLoginFailed() {
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLoginFailed();
            }
        }
    }

    /**
     * 通知客户端用户注销
     */
    static void notifyLogout() {
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLogout();
            }
        }
    }

    /**
     * 通知客户端支付成功
     */
    static void notifyPurchaseSucceed() {
        for (XKSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onPurchaseSucceed();
            }
        }
    }
}
