/*
 * Stops two services by explicit class name, resolved inside the given context's package, each
 * through a fresh Intent passed to Context.stopService.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.Intent;

final class ServiceController {

    private ServiceController() {
    }

    static void stopHeartbeatService(Context context) {
        Intent intent = new Intent();
        // The service is named by a string rather than a class reference, so it need not be on
        // this module's classpath.
        intent.setClassName(context, "com.valmelor.globalsdk.plugin.base.HeartbeatService");
        context.stopService(intent);
    }

    static void stopLocalService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.didi.virtualapk.delegate.LocalService");
        context.stopService(intent);
    }
}
