/*
 * A thin wrapper over the Google Play services lookup. The fully qualified name avoids clashing
 * with this class's own name, and every failure is thrown on to the caller.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;

import androidx.annotation.WorkerThread;

/**
 * 通过Google Play服务获取广告id（GAID），不能在主线程调用。
 */
public final class AdvertisingIdClient {

    @WorkerThread
    public static String getId(Context context) throws Exception {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
