package com.valmelor.global.gamesdk.proguard.config;

import android.content.Context;

import com.valmelor.globalsdk.util.MetaUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {}, d1 = {"\0\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u001a\u0010\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\0\u001a\u0010\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\0\u00a8\u0006\u0005"}, d2 = {"Landroid/content/Context;", "context", "",
        "a", "b", "sdk_googlePlayRelease"}, k = 2, mv = {1, 5, 1})
public final class ManifestConfig {
    @NotNull
    private static final String APP_ID_KEY = "XK_APP_ID";
    @NotNull
    private static final String APP_KEY_KEY = "XK_APP_KEY";
    private static int cachedAppId;
    @Nullable
    private static String cachedAppKey;

    @NotNull
    public static final String getAppId(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (cachedAppId > 0) {
            return String.valueOf(cachedAppId);
        }
        int appId = MetaUtils.getInt(context, APP_ID_KEY);
        if (appId <= 0) {
            throw new IllegalStateException("未在 AndroidManifest.xml 文件中配置 XK_APP_ID 参数");
        }
        cachedAppId = appId;
        return String.valueOf(appId);
    }

    @NotNull
    public static final String getAppKey(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!(cachedAppKey == null || cachedAppKey.length() == 0)) {
            return cachedAppKey;
        }
        String key = MetaUtils.getString(context, APP_KEY_KEY);
        if (key == null) {
            throw new IllegalStateException("未在 AndroidManifest.xml 文件中配置 XK_APP_KEY 参数");
        }
        cachedAppKey = key;
        return key;
    }
}
