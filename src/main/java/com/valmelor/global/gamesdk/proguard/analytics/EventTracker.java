/*
 * Declares what an analytics backend must accept: setup with a Context, start and stop hooks, and
 * calls that report game events, purchases with a currency code, role data and logins.
 */
package com.valmelor.global.gamesdk.proguard.analytics;

import android.content.Context;

import com.valmelor.global.gamesdk.EventType;
import com.valmelor.global.gamesdk.RoleInfo;
import com.valmelor.global.gamesdk.UserInfo;

import org.jetbrains.annotations.NotNull;

public interface EventTracker {
    void onStart();

    void trackPurchase(int amount, @NotNull String currencyCode);

    void initialize(@NotNull Context context);

    void trackEvent(@NotNull EventType eventType);

    void trackRoleInfo(@NotNull RoleInfo roleInfo, int registerTime);

    void trackLogin(@NotNull UserInfo userInfo);

    void onStop();
}
