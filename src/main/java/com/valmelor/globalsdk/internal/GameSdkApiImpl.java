/*
 * Serves the SDK's login, purchase, exit and share requests by starting activities that live in
 * separately loaded plugins, named by class string. Each launch first checks that the login state
 * allows it and that the matching plugin is loaded, using PluginInstallChecker. For login and
 * purchase, a refusal or a failed start is reported through EventDispatcher rather than thrown.
 * Role info is handed to RoleInfoReporter, and login state comes from SdkCore through the base
 * class.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.internal.share.ShareCallback;
import com.valmelor.globalsdk.internal.share.ShareDelegateFactory;
import com.valmelor.globalsdk.util.Logger;

/**
 * 默认的 API 实现类
 */

public class GameSdkApiImpl extends BaseSdkApi {
    private static final String TAG = "GameSdkApiImpl";

    /**
     * Class names inside the login, pay and base plugins; they resolve only after PluginLoader has
     * loaded the plugin that holds them.
     */
    private static final String LOGIN_ACTIVITY = "com.valmelor.globalsdk.plugin.login.LoginActivity";
    private static final String PAYMENT_ACTIVITY = "com.valmelor.globalsdk.plugin.pay.PaymentActivity";
    private static final String EXIT_ACTIVITY = "com.valmelor.globalsdk.plugin.base.ExitGameHandleActivity";
    /**
     * SdkCore passes in its stored context, which need not be an Activity, which is why every
     * start below adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    /**
     * AgentActivity holds its factory only weakly, so the latest share factory is kept here until the
     * activity has created its delegate.
     */
    private ShareDelegateFactory shareDelegateFactory;

    public GameSdkApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void launchPurchase(@NonNull PurchaseParams purchaseParams) {
        // Login is checked before the plugin, so a logged-out user gets "not logged." even when
        // the pay plugin is missing.
        if (!isLogged()) {
            EventDispatcher.notifyPurchaseFailed("not logged.");
            return;
        }

        if (!PluginInstallChecker.isPayPluginLoaded(context)) {
            EventDispatcher.notifyPurchaseFailed("plugin-pay not load.");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, PAYMENT_ACTIVITY);
            // The pay plugin receives the params as a JSON string extra, not as the object.
            String json = PurchaseParamsSerializer.toJson(purchaseParams);
            intent.putExtra("PURCHASE_PARAMS_JSON", json);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.notifyPurchaseFailed("launch payment error.");
        }
    }

    @Override
    public void reportRoleInfo(@NonNull RoleInfo roleInfo) {
        RoleInfoReporter.report(roleInfo);
    }

    @Override
    public void shareToFacebook(@NonNull ShareCallback callback) {
        // Each call replaces the stored factory, so only the latest callback is kept reachable
        // from here.
        shareDelegateFactory = new ShareDelegateFactory(callback);
        AgentActivity.start(context, shareDelegateFactory);
    }

    @Override
    public void handleExitGame() {
        // Without the base plugin there is no exit screen, so the game is told to exit at once; a
        // failed start falls back the same way.
        if (!PluginInstallChecker.isBasePluginLoaded(context)) {
            EventDispatcher.notifyExitGame();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, EXIT_ACTIVITY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            EventDispatcher.notifyExitGame();
        }
    }

    @Override
    public void launchLogin() {
        if (isLogged()) {
            Logger.e(TAG, "launchLogin: logged.");
            EventDispatcher.notifyLoginFailed();
            return;
        }

        if (!PluginInstallChecker.isLoginPluginLoaded(context)) {
            Logger.e(TAG, "plugin-login not load.");
            EventDispatcher.notifyLoginFailed();
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName(context, LOGIN_ACTIVITY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells the login screen whether a logout or user switch has happened since the last
            // successful login.
            intent.putExtra("EXECUTED_LOGOUT", SdkCore.getInstance().isLoggedOut());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.notifyLoginFailed();
        }
    }
}
