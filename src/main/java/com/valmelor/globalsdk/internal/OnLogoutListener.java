/*
 * A single-method callback that a plugin implements to be told when the user logs out.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.Keep;

/**
 * 注销监听器
 */
@PluginApi
@Keep
public interface OnLogoutListener {

    void onLogout();
}
