/*
 * Tracks whether any activity of the app is visible by counting started minus stopped activities,
 * and notifies registered listeners when that count leaves zero or returns to it. observe() must
 * be given the Application for the callbacks to arrive; other context types are ignored. The
 * single instance is created lazily by getInstance() and shares its listener list and counter with
 * every caller.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用生命周期观察者，单例
 */
@Keep
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleObserver";

    /**
     * Number of activities started and not yet stopped; dropping to zero marks the app as in the
     * background.
     */
    private int foregroundCount = 0;

    private List<OnAppLifecycleChangeListener> mListeners = null;

    private static AppLifecycleObserver sInstance = null;

    private AppLifecycleObserver() {
        // No instance.
    }

    public static AppLifecycleObserver getInstance() {
        if (sInstance == null) {
            sInstance = new AppLifecycleObserver();
        }
        return sInstance;
    }

    /**
     * 使观察者能够感知APP的生命周期
     */
    public void observe(@NonNull Context context) {
        if (context instanceof Application) {
            ((Application)context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onActivityCreated: " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.d(TAG, "onActivityDestroyed: " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.d(TAG, "onActivityPaused: " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.d(TAG, "onActivityResumed: " + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.d(TAG, "onActivityStarted: " + activity.getClass().getName());

        // Fires onForeground only on the move from zero or below to one started activity: with A
        // then B starting, only A's start triggers it.
        if (foregroundCount <= 0) {
            Logger.d(TAG, "onActivityStarted: onForeground.");

            if (mListeners != null) {
                // Iterates the live list, so a listener must not register or unregister during
                // this callback, or the ArrayList iterator throws ConcurrentModificationException.
                for (OnAppLifecycleChangeListener listener : mListeners) {
                    if (listener != null) {
                        listener.onForeground();
                    }
                }
            }
        }

        foregroundCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger.d(TAG, "onActivityStopped: " + activity.getClass().getName());

        // Decrements before checking, so with A and B started the count goes from 2 to 1 on A's
        // stop (no event) and from 1 to 0 on B's stop, which fires onBackground.
        foregroundCount--;

        if (foregroundCount <= 0) {
            Logger.d(TAG, "onActivityStopped: onBackground.");

            if (mListeners != null) {
                for (OnAppLifecycleChangeListener listener : mListeners) {
                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            }
        }
    }

    /**
     * 注册生命周期回调
     */
    public void registerListener(@NonNull OnAppLifecycleChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        // Duplicates are kept, so a listener added twice is notified twice until it is removed
        // twice.
        mListeners.add(listener);
    }

    /**
     * 取消注册生命周期回调
     */
    public void unregisterListener(@NonNull OnAppLifecycleChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 生命周期变化监听接口
     */
    @Keep
    public interface OnAppLifecycleChangeListener {

        void onBackground();

        void onForeground();
    }
}
