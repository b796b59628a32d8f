package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;

/**
 * The event statistics for advertise platform.
 */
@Keep
public interface EventStats {

    /**
     * Initialize the statistics component.
     *
     * @param context the application instance
     */
    void initialize(@NonNull Context context);

    /**
     * Report the `Reached a new level` event.
     * <p>
     * Specially trigger the `af_lv5`, `af_lv15`, `af_lv20` & `af_lv30` event when the input
     * level is equals to 5, 15, 20, 30 level.
     *
     * @param level current user level
     */
    void onLevelAchieved(int level);

    /**
     * Report the `Logged` event.
     *
     * @param token the user token
     */
    void onLogged(@NonNull UserToken token);

    /**
     * Report the `Purchased(price, currency)` event.
     * <p>
     * Specially, trigger the `first_purchase` event for the first purchasing.
     *
     * @param price    the order total payment
     * @param currency the currency unit, e.g. `USD`, `CNY`
     */
    void onPurchased(int price, String currency);

    /**
     * Report the `Register` event.
     */
    void onRegister();

    /**
     * Report the `Tutorial Completed` event.
     */
    void onTutorialCompleted();

}
