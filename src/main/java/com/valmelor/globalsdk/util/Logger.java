/*
 * A static switch is checked on every call, so disabled logging costs one volatile read. Because
 * the field is volatile, a change made on any thread is seen by the next log call.
 */
package com.valmelor.globalsdk.util;

import android.util.Log;

import androidx.annotation.Keep;

/**
 * SDK的日志开关，默认关闭，游戏通过XKGlobalSDK.setLoggerEnable打开。
 */
@Keep
public final class Logger {

    private static volatile boolean enable = false;

    public static void setEnable(boolean enable) {
        Logger.enable = enable;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enable) {
            Log.e(tag, msg);
        }
    }
}
