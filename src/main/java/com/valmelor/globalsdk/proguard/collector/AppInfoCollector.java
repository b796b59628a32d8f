/*
 * Keeps a static, insertion-ordered map of app header values. init fills it once and getInfo hands
 * out copies for HeaderInterceptor. Both methods lock the class, so a copy never sees a
 * half-filled map.
 */
package com.valmelor.globalsdk.proguard.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 采集游戏应用的信息（包名、版本），只采集一次，作为请求头随每个请求发送。
 */
public final class AppInfoCollector {

    private static final Map<String, String> INFO = new LinkedHashMap<>();

    public static synchronized void init(Context context) {
        // A non-empty map marks init as done, so later calls return at once, even when they pass
        // another context.
        if (!INFO.isEmpty()) {
            return;
        }
        INFO.put("X-App-Package", context.getPackageName());
        try {
            // If the package lookup fails, only the package header is kept. The version headers
            // then stay missing for the rest of the process, because the non-empty map stops any
            // retry.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null" rather than dropping
            // the header.
            INFO.put("X-App-Version", String.valueOf(info.versionName));
            INFO.put("X-App-Version-Code", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized Map<String, String> getInfo() {
        return new LinkedHashMap<>(INFO);
    }
}
