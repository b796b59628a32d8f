/*
 * An init task that logs that device-info fetching has started, then logs the string DeviceUtils
 * returns. It declares no dependencies.
 */
package com.valmelor.global.gamesdk.proguard.device;

import android.content.Context;

import com.valmelor.global.gamesdk.proguard.util.DeviceUtils;
import com.valmelor.global.gamesdk.proguard.util.Logger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class DeviceInfoTask implements InitTask {
    /**
     * Runs entirely on the calling thread and never uses the continuation.
     */
    @Override
    @Nullable
    public Object onCreate(@NotNull Context context, @NotNull Continuation<? super Unit> continuation) {
        Unit result;
        Logger.log("Start fetching device info.");
        String deviceInfo = DeviceUtils.getDeviceInfo(context);
        // A null device-info string only skips the log line; the method still returns Unit below.
        if (deviceInfo == null) {
            result = null;
        } else {
            Logger.log(deviceInfo);
            result = Unit.INSTANCE;
        }
        // result is never COROUTINE_SUSPENDED, so onCreate always completes at once with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    // No other init task has to run before this one.
    @Override
    @NotNull
    public List<Class<? extends InitTask>> getDependencies() {
        return CollectionsKt.emptyList();
    }
}
