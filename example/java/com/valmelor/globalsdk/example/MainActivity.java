/*
 * Builds the example game's screen in code: a vertical column of buttons, each calling one
 * XKGlobalSDK entry point, and a TextView at the bottom that collects one line per result.
 * onCreate registers the activity as the SDK's event receiver, so login, purchase, logout and exit
 * outcomes come back through the XKSDKEventReceiver methods. Share and ad results arrive through
 * the callbacks passed with those calls. Every result goes through show, and onPause and onResume
 * pass the activity's lifecycle on to the SDK.
 */
package com.valmelor.globalsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKGlobalSDK;
import com.valmelor.globalsdk.XKSDKEventReceiver;
import com.valmelor.globalsdk.internal.share.ShareCallback;

/**
 * The example game's main screen: one button per SDK call, and a line for each event the SDK sends back.
 */
public class MainActivity extends Activity implements XKSDKEventReceiver {

    /**
     * This is the result log. It is added after all the buttons, so it is the layout's last child,
     * which is where RunExample reads it back.
     */
    private TextView events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Login", v -> XKGlobalSDK.launchLogin());
        // A sample order with fixed values; RunExample's pay step reports the same order id,
        // order-1001.
        addButton(layout, "Purchase", v -> XKGlobalSDK.launchPurchase(new PurchaseParams.Build("gem_100")
                .setProductName("100 gems").setOrderId("order-1001").setServerName("Server 1")
                .setPayCallbackUrl("https://game.example/pay").setPayload("chest-7").build()));
        addButton(layout, "Report role", v -> XKGlobalSDK.reportRoleInfo(role()));
        addButton(layout, "Tutorial done", v -> XKGlobalSDK.reportTutorialCompleted());
        addButton(layout, "Share", v -> XKGlobalSDK.shareToFacebook(new ShareCallback() {
            @Override
            public void onShareSuccess() {
                show("share succeeded");
            }

            @Override
            public void onShareFailed() {
                show("share failed");
            }
        }));
        addButton(layout, "Rewarded ad", v -> {
            // The ad is shown only when the SDK says one is ready; otherwise the game prints a
            // note and makes no SDK call.
            if (XKGlobalSDK.isRewardVideoAdReady()) {
                XKGlobalSDK.showRewardVideoAd(() -> show("ad reward received"));
            } else {
                show("no ad ready");
            }
        });
        addButton(layout, "Logout", v -> XKGlobalSDK.logout());
        addButton(layout, "Exit", v -> XKGlobalSDK.handleExitGame());
        events = new TextView(this);
        layout.addView(events);
        setContentView(layout);

        // The receiver is registered only after events is set, because every receiver method
        // writes to it through show.
        XKGlobalSDK.registerSDKEventReceiver(this);
        XKGlobalSDK.onMainActivityCreated(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XKGlobalSDK.onMainActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XKGlobalSDK.onMainActivityResumed();
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.setCpUid("cp-42");
        role.setRoleId("role-7");
        role.setRoleName("Valmer");
        role.setRoleLevel(5);
        role.setServerId("s1");
        role.setServerName("Server 1");
        return role;
    }

    private void show(String event) {
        // SDK callbacks may arrive off the main thread, so the append is posted to the UI thread;
        // the trailing newline is what RunExample splits lines on.
        runOnUiThread(() -> events.append(event + "\n"));
    }

    @Override
    public void onExitGame() {
        show("exit");
        // finish closes the game once the SDK reports the confirmed exit.
        finish();
    }

    @Override
    public void onLoginSucceed(UserToken token) {
        show("login succeeded: " + token.getUid());
    }

    @Override
    public void onLoginFailed() {
        show("login failed");
    }

    @Override
    public void onLogout() {
        show("logout");
    }

    @Override
    public void onPurchaseSucceed() {
        show("purchase succeeded");
    }

    @Override
    public void onPurchaseFailed(String message) {
        show("purchase failed: " + message);
    }
}
