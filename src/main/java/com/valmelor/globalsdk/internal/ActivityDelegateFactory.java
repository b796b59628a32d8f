/*
 * Called with the activity being created, which must not be null; it returns the ActivityDelegate
 * that will receive that activity's callbacks.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 为AgentActivity创建ActivityDelegate
 */
@PluginApi
@Keep
public interface ActivityDelegateFactory {

    ActivityDelegate create(@NonNull Activity activity);
}
