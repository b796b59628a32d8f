/*
 * Identifies the current process and thread. The process name is found by matching this pid among
 * the running app processes.
 */
package com.valmelor.globalsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

public final class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assert am != null;
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        // Reached when no listed process has this pid.
        return null;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one named after the package, and a null process name makes this
        // false.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

}
