/*
 * Exposes the version as a fixed integer code and a dotted name through static getters; both
 * values are compile-time constants and the class holds no other state.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

@Keep
@PluginApi
public final class Build {

    private static final int VERSION_CODE = 107;

    private static final String VERSION_NAME = "1.0.7";

    private static final String RELEASE_DATE = "2020-10-26";

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
