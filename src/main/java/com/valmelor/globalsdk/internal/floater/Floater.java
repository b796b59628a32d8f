/*
 * onCreate receives the activity the floater first attaches to. Pause and resume follow the main
 * activity, and exit ends with onDestroy, as GameReportsTest checks.
 */
package com.valmelor.globalsdk.internal.floater;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * 悬浮窗，由插件实现并通过PluginHost.registerFloater注册。
 */
@PluginApi
@Keep
public interface Floater {

    void hide();

    void show();

    void onCreate(@NonNull Activity initial);

    void onDestroy();

    void onPause();

    void onResume();
}
