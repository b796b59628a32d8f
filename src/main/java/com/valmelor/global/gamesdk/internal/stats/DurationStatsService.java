/*
 * Measures play time while the app is in the foreground and reports it to the game API in whole
 * seconds from its own handler thread, about once a minute. start() queues run() after the
 * interval; run() reports the seconds since mStartedTime and reschedules itself unless stopped.
 * stop() cancels the pending run and posts one immediate run so the time so far is reported.
 * Process lifecycle events call stop() on pause, and on resume they reset the timer and call
 * start(). release() tears everything down.
 */
package com.valmelor.global.gamesdk.internal.stats;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valmelor.global.gamesdk.internal.ui.AccountNotifyActivity;
import com.valmelor.global.gamesdk.proguard.api.ApiClient;
import com.valmelor.global.gamesdk.proguard.api.ApiResponse;
import com.valmelor.global.gamesdk.proguard.api.GameApi;
import com.valmelor.global.gamesdk.proguard.cache.AppCache;
import com.valmelor.global.gamesdk.proguard.model.ReportDurationResult;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * 游戏时长上报服务
 */
public final class DurationStatsService implements Runnable, LifecycleEventObserver {
    private static final String TAG = "DurationStatsService";
    /**
     * 1000 × 60 = 60,000 ms, so reports are one minute apart.
     */
    private static final long INTERVAL_MILLIS = 1000L * 60;
    private final Context context;
    private final HandlerThread mServiceThread;
    private final Handler mHandler;
    /** 开始计时的时间 */
    private long mStartedTime;
    /** 进入后台标识 */
    private boolean mBecameBackground;
    /** 停止标识 */
    private boolean mStopped;

    public DurationStatsService(@NotNull Context context) {
        this.context = context;
        this.mServiceThread = new HandlerThread(TAG);
        this.mServiceThread.start();
        this.mHandler = new Handler(mServiceThread.getLooper());
        this.mStartedTime = System.currentTimeMillis();

        // 注册应用程序生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Only code 0 resets the timer. Any other code leaves mStartedTime alone, so the next report
     * also covers those seconds. Codes 1037, 2301 and 2302 open the notice with mustReLogin true,
     * 2303 opens it with false, and any other code is only logged.
     */
    private void handleResponse(ApiResponse<ReportDurationResult> response) {
        if (response == null) {
            return;
        }
        int code = response.getCode();
        String msg = response.getMessage();
        boolean login;
        switch (code) {
            case 0: {
                // 0 上报游戏时长成功
                Log.d(TAG, "上报游戏时长成功");
                this.resetStartTime();
                return;
            }
            case 1037:
            case 2301:
            case 2302:
                login = true;
                break;
            case 2303:
                login = false;
                break;
            default: {
                Log.d(TAG, "cannot process.");
                return;
            }
        }
        this.startAccountNotifyActivity(msg, login);
    }

    private void startAccountNotifyActivity(String message, boolean mustReLogin) {
        try {
            AccountNotifyActivity.Companion.start(context, message, mustReLogin);
        } catch (Exception e) {
            Log.e(TAG, "Start AccountNotifyActivity error", e);
        }
    }

    /**
     * 计算游戏时长
     *
     * @return 游戏时长(单位：秒)
     */
    private int getSumDuration() {
        // For example, 61,500 ms elapsed gives 61 s, because integer division drops the fraction.
        long durationMills = System.currentTimeMillis() - mStartedTime;
        return (int) (durationMills / 1000);
    }

    /** 计划下次计时 */
    private void scheduleNextCheck() {
        mHandler.postDelayed(this, INTERVAL_MILLIS);
    }

    /** 重置开始计时时间 */
    private void resetStartTime() {
        this.mStartedTime = System.currentTimeMillis();
    }

    public void release() {
        // 取消应用程序生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        // 移除消息队列
        mHandler.removeCallbacks(this);
        // 释放HandlerThread
        mServiceThread.quit();
    }

    public void start() {
        Log.d(TAG, "start: 游戏时长开始计时");
        mStopped = false;
        // Removing the pending run first keeps repeated start() calls from stacking several report
        // chains on the handler.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, INTERVAL_MILLIS);
    }

    public void stop() {
        Log.d(TAG, "stop: 停止游戏时长计时");
        mStopped = true;
        mHandler.removeCallbacks(this);
        // Posting instead of only cancelling makes run() send the time played up to now. Because
        // mStopped is set first, that run does not reschedule itself.
        mHandler.post(this);
    }

    @Override
    public void onStateChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) { // 进入前台显示
            Log.d(TAG, "App became foreground.");
            // The first ON_RESUME after registration finds this flag false, so the first start()
            // is left to the caller. The reset drops the time spent in the background.
            if (this.mBecameBackground) {
                Log.d(TAG, "onStateChanged: 恢复时长统计");
                this.mBecameBackground = false;
                this.resetStartTime();
                this.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) { // 进入后台不显示
            Log.d(TAG, "App became background.");
            this.mBecameBackground = true;
            this.stop();
        }
    }

    @Override
    public void run() {
        // Returning here, like the under-5-seconds branch, posts no next check, so reporting stays
        // idle until start() is called again.
        if (AppCache.INSTANCE.getUserProfileOrNull() == null) {
            Log.w(TAG, "Required logged in.");
            return;
        }
        int sumDuration = this.getSumDuration();
        // A failed or throwing request still reaches the rescheduling step, and the next report
        // tries again with the larger elapsed time.
        if (sumDuration >= 5) {
            try {
                Response response = GameApi.Companion.reportPlayDuration(ApiClient.AdNetworkClient.getGameApi(), null, sumDuration, 1, null).execute();
                if (response.isSuccessful()) {
                    this.handleResponse((ApiResponse) response.body());
                }
            } catch (Exception e) {
                Log.e(TAG, "上报游戏时长失败", e);
            }
            if (!mStopped) {
                this.scheduleNextCheck();
            }
        } else {
            Log.w(TAG, "总时长小于5s不上报");
        }
    }

}
