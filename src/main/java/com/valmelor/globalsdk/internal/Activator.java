/*
 * Sends a one-time activation request: if the ACTIVATED preference is already true nothing
 * happens, otherwise a call is posted to the main thread 200 ms later and enqueued through
 * RetrofitX. Only a successful response stores the flag, so after a failure the next activate()
 * call sends the request again.
 */
package com.valmelor.globalsdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.util.Preferences;

final class Activator {

    private static final String TAG = "Activator";

    private static final String ACTIVATED_KEY = "ACTIVATED";

    static void activate() {
        if (Preferences.getBoolean(ACTIVATED_KEY, false)) {
            return;
        }

        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                RetrofitX.service().activate("Activator").enqueue(new RequestCallback<Void>() {
                    @Override
                    protected void onSucceed(Void data) {
                        Log.d(TAG, "onSucceed: activate success.");
                        Preferences.putBoolean(ACTIVATED_KEY, true);
                    }

                    @Override
                    protected void onFailed(String msg) {
                        Log.e(TAG, "onFailed: activate failed.");
                    }
                });
            }
        }, 200);
    }
}
