/*
 * Exposes one shared `EventStats` instance that forwards every call to a single backend. The
 * backend is chosen when the instance is created: a no-op implementation when debug is enabled, or
 * AppsFlyer otherwise.
 */
package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.AppConfig;

/**
 * The singleton of {@link EventStats}
 */
public class EventStatsDispatcher implements EventStats {

    /**
     * Fixed for the life of the singleton. A later change to `AppConfig.debugEnabled` does not
     * switch the backend.
     */
    private final EventStats delegate;

    private static EventStatsDispatcher instance;

    private EventStatsDispatcher() {
        delegate = AppConfig.debugEnabled ? new NoOpEventStats() : new AppsFlyerEventStats();
    }

    /**
     * Get or create the {@link EventStats} instance
     *
     * @return the {@link EventStats} instance
     */
    public static EventStatsDispatcher getInstance() {
        // Created lazily on the first call. Later calls return the same object, with no locking
        // around creation.
        if (instance == null) {
            instance = new EventStatsDispatcher();
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Context context) {
        delegate.initialize(context);
    }

    @Override
    public void onLevelAchieved(int level) {
        delegate.onLevelAchieved(level);
    }

    @Override
    public void onLogged(@NonNull UserToken token) {
        delegate.onLogged(token);
    }

    @Override
    public void onPurchased(int price, String currency) {
        delegate.onPurchased(price, currency);
    }

    @Override
    public void onRegister() {
        delegate.onRegister();
    }

    @Override
    public void onTutorialCompleted() {
        delegate.onTutorialCompleted();
    }
}
