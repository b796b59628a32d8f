/*
 * Runs tasks either on a shared background pool or on the main thread, through one eagerly built
 * singleton that holds both executors.
 */
package com.valmelor.globalsdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public final class ThreadExecutor {

    private static volatile ThreadExecutor sInstance = new ThreadExecutor();

    private final Executor ioExecutor;
    private final Executor uiExecutor;

    private ThreadExecutor() {
        // Core and maximum size are both five and the queue is unbounded, so extra tasks wait in
        // the queue instead of adding threads. The zero keep-alive has no effect because no thread
        // exceeds the core size.
        ioExecutor = new ThreadPoolExecutor(5, 5, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        uiExecutor = new MainThreadExecutor();
    }

    public static void runOnIoThread(@NonNull Runnable runnable) {
        sInstance.ioExecutor.execute(runnable);
    }

    public static void runOnUiThread(@NonNull Runnable runnable) {
        sInstance.uiExecutor.execute(runnable);
    }

    private static class MainThreadExecutor implements Executor {

        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post always queues the task, so even a call made from the main thread runs it later,
            // not inline.
            handler.post(command);
        }
    }

}
