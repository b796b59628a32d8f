/*
 * The hooks are protected, so only subclasses and code in this package call them, and data in
 * onActivityResult may be null. Instances come from an ActivityDelegateFactory, which is given the
 * activity they serve.
 */
package com.valmelor.globalsdk.internal;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * AgentActivity把生命周期交给它处理；每个方法默认为空，子类只覆盖需要的部分。
 */
@PluginApi
@Keep
public abstract class ActivityDelegate {

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onRestart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    protected void handleOnBackPressed() {
    }
}
