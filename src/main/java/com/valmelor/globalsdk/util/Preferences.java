/*
 * Static facade over one private SharedPreferences file, opened on first use through a lazily
 * created singleton. Reads fall back to defaults (0, null or the given value) when a key is
 * absent, and writes go through apply.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.internal.ContextHolder;

@Keep
public final class Preferences {

    private static final String PREFS_NAME = "xk_preferences";

    private static volatile Preferences sInstance;

    private final SharedPreferences prefs;

    /**
     * ContextHolder must already hold a context when any method here is first called, because the
     * file is opened from it.
     */
    private Preferences() {
        Context context = ContextHolder.getContext();
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    /**
     * Created on first use and reused afterwards, so every getter and setter shares the same
     * SharedPreferences object.
     */
    private static Preferences getInstance() {
        if (sInstance == null) {
            sInstance = new Preferences();
        }
        return sInstance;
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    private static SharedPreferences getPrefs() {
        return getInstance().prefs;
    }

    @Nullable
    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    @Nullable
    public static String getString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value while the disk write may still be pending.
     */
    public static void putBoolean(String key, boolean val) {
        getPrefs().edit().putBoolean(key, val).apply();
    }

    public static void putInt(String key, int val) {
        getPrefs().edit().putInt(key, val).apply();
    }

    public static void putLong(String key, long val) {
        getPrefs().edit().putLong(key, val).apply();
    }

    public static void putString(String key, @NonNull String val) {
        getPrefs().edit().putString(key, val).apply();
    }

}
