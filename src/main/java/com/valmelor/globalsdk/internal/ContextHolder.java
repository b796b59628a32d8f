package com.valmelor.globalsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Returns the context held by the SdkCore singleton for code that needs it statically.
 */
public final class ContextHolder {

    @NonNull
    public static Context getContext() {
        return SdkCore.getInstance().getContext();
    }
}
