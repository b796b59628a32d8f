/*
 * Uses the same fill-once pattern as AppInfoCollector, with values taken from the SDK's Build
 * class. init never reads its context, and getInfo returns a copy, so callers cannot change the
 * shared map.
 */
package com.valmelor.globalsdk.proguard.collector;

import android.content.Context;

import com.valmelor.globalsdk.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 采集SDK自身的信息（版本），只采集一次，作为请求头随每个请求发送。
 */
public final class SdkInfoCollector {

    private static final Map<String, String> INFO = new LinkedHashMap<>();

    public static synchronized void init(Context context) {
        if (INFO.isEmpty()) {
            INFO.put("X-Sdk-Version", Build.getVersionName());
            INFO.put("X-Sdk-Version-Code", String.valueOf(Build.getVersionCode()));
        }
    }

    public static synchronized Map<String, String> getInfo() {
        return new LinkedHashMap<>(INFO);
    }
}
