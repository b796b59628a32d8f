/*
 * Fetches the device advertising id once and caches it in a static field, returning a fixed
 * fallback string when the lookup throws. prefetchAdvertisingId queues getAdvertisingId on the IO
 * pool of ThreadExecutor, so later callers usually find the value already cached.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.WorkerThread;

public class AdvertisingIdHelper {

    private static final String TAG = "AdvertisingId";

    private static volatile String advertisingId;

    @WorkerThread
    public static synchronized String getAdvertisingId(Context context) {
        // The cache check runs before the main-thread check, so a cached id is returned even on
        // the main thread. An empty lookup result is not treated as cached.
        if (StringUtils.isNotEmpty(advertisingId)) {
            return advertisingId;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            advertisingId = AdvertisingIdClient.getId(context);
            Logger.d(TAG, "Get GAID success : " + advertisingId);
        } catch (Exception e) {
            // Fallback id when the advertising id cannot be obtained; it is not cached, so the next
            // call asks again
            return "fffffffffffffff";
        }
        return advertisingId;
    }

    public static void prefetchAdvertisingId(final Context context) {
        ThreadExecutor.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                getAdvertisingId(context);
            }
        });
    }

}
