package com.valmelor.globalsdk.example;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.valmelor.globalsdk.XKGlobalSDK;

/**
 * The example game's application: starts the SDK (and the Facebook SDK, which sharing needs).
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XKGlobalSDK.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XKGlobalSDK.initialize(this);
        FacebookSdk.sdkInitialize(this);
    }
}
