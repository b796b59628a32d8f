/*
 * Implements every `EventStats` method with an empty body, so reports are discarded when the
 * dispatcher selects it in debug mode.
 */
package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;

/**
 * The no-operation event statistic.
 */
class NoOpEventStats implements EventStats {
    @Override
    public void initialize(@NonNull Context context) {

    }

    @Override
    public void onLevelAchieved(int level) {

    }

    @Override
    public void onLogged(@NonNull UserToken token) {

    }

    @Override
    public void onPurchased(int price, String currency) {

    }

    @Override
    public void onRegister() {

    }

    @Override
    public void onTutorialCompleted() {

    }
}
