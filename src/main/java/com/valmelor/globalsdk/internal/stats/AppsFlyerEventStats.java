/*
 * Reports user-progress and purchase events to the AppsFlyer SDK. `initialize` keeps the context
 * and starts the SDK when a dev key is configured. Each later `on…` call sends events through
 * `AppsFlyerLib.getInstance()` using that stored context, so `initialize` must run first.
 * Purchases also read and write a persisted flag, so that `first_purchase` is sent once per saved
 * preference state.
 */
package com.valmelor.globalsdk.internal.stats;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.util.MetaUtils;
import com.valmelor.globalsdk.util.Preferences;
import com.valmelor.globalsdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEventStats implements EventStats {
    private static final String TAG = "AppsFlyerEventStatsImpl";

    /**
     * The appsflyer dev key name in the AndroidManifest.xml file.
     */
    private static final String DEV_KEY_NAME = "AF_DEV_KEY";

    /**
     * The flag name of reported first purchase event.
     */
    private static final String FIRST_PURCHASE_FLAG = "REPORTED_FIRST_PURCHASE";


    /**
     * Set by `initialize` and passed to every `trackEvent` call; it stays null until `initialize`
     * runs.
     */
    private Context context;

    @Override
    public void initialize(@NonNull Context context) {
        this.context = context;
        // The key is read by `MetaUtils` under the name `AF_DEV_KEY`. When it is null or empty,
        // the SDK is neither initialized nor started, but the context is still kept.
        String devKey = MetaUtils.getString(context, DEV_KEY_NAME);
        if (StringUtils.isNotEmpty(devKey)) {
            // The conversion listener's methods all have empty bodies, so conversion and
            // attribution results are not acted on.
            AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {

                }

                @Override
                public void onConversionDataFail(String errorMessage) {

                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {

                }

                @Override
                public void onAttributionFailure(String errorMessage) {

                }
            }, context);

            // The cast requires the passed context to be an `Application` instance, or a
            // `ClassCastException` is thrown.
            AppsFlyerLib.getInstance().startTracking((Application) context);
        }
    }

    @Override
    public void onLevelAchieved(int level) {
        Log.d(TAG, "onLevelAchieved: level = " + level);
        // One map is shared by the general event and the milestone event, so both carry the same
        // `af_level` value.
        Map<String, Object> data = new HashMap<>();
        data.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", data);
        // Report the specific level.
        switch (level) {
            case 5:
                // Arrive at level 5.
                Log.d(TAG, "Report `af_lv5` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv5", data);
                break;
            case 15:
                // Arrive at level 15.
                Log.d(TAG, "Report `af_lv15` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv15", data);
                break;
            case 20:
                // Arrive at level 20;
                Log.d(TAG, "Report `af_lv20` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv20", data);
                break;
            case 30:
                // Arrive at level 30.
                Log.d(TAG, "Report `af_lv30` event.");
                AppsFlyerLib.getInstance().trackEvent(context, "af_lv30", data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogged(@NonNull UserToken token) {
        Log.d(TAG, "Report `Logged` event.");
        // Sent with a null value map, so no parameters go with the login event.
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
    }

    @Override
    public void onPurchased(int price, String currency) {
        Log.d(TAG, "Report `Purchased`.");
        // A price of zero or less, or a null or empty currency, sends nothing at all. For example,
        // `onPurchased(0, "USD")` reports no event.
        if (price > 0 && StringUtils.isNotEmpty(currency)) {
            // The flag is set only after `first_purchase` is sent. A later purchase then skips
            // this block but still sends `af_purchase`, so the first purchase produces two events.
            if (!Preferences.getBoolean(FIRST_PURCHASE_FLAG, false)) {
                // First purchase
                Map<String, Object> data = new HashMap<>();
                // The first-purchase event uses the `af_price` key, while the regular purchase
                // below puts the same amount under `af_revenue`.
                data.put("af_price", price);
                data.put("af_currency", currency);
                // 首次充值，单独上报一个事件
                AppsFlyerLib.getInstance().trackEvent(context, "first_purchase", data);
                Preferences.putBoolean(FIRST_PURCHASE_FLAG, true);
            }

            // 追踪普通充值事件
            Map<String, Object> data = new HashMap<>();
            data.put("af_revenue", price);
            data.put("af_currency", currency);
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", data);
        }
    }

    @Override
    public void onRegister() {
        Log.d(TAG, "Report `Register` event.");
        Map<String, Object> data = new HashMap<>();
        // Account register
        data.put("af_registration_method", "Default");
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", data);
    }

    @Override
    public void onTutorialCompleted() {
        Log.d(TAG, "Report `TutorialCompleted` event.");
        Map<String, Object> data = new HashMap<>();
        // 用户完成新手引导
        data.put("af_success", true);
        // Sent with `af_success` always set to true.
        AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", data);
    }
}
