/*
 * Checks and requests runtime permissions through the AndroidX compatibility helpers.
 */
package com.valmelor.globalsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

@Keep
public final class PermissionsUtils {

    public static boolean hasPermissions(@NonNull Context context,
                                         @NonNull String... permissions) {
        // Stops at the first denied permission. With no permissions passed, the loop does nothing
        // and the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity activity,
                                          int requestCode,
                                          @NonNull String... permissions) {
        // The call returns at once, and the outcome arrives later in the activity's
        // onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
