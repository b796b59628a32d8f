package com.valmelor.global.gamesdk.proguard.cache;

import android.util.Log;

import com.valmelor.global.gamesdk.proguard.user.UserProfile;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Metadata(bv = {}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u001b\u0010\u0005\u001a\u00028\0\"\u0004\b\0\u0010\u00022\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0016\u0010\u0005\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\u0001J\u000e\u0010\n\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0003J\b\u0010\n\u001a\u0004\u0018\u00010\u0003J\u000e\u0010\u0005\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u000bJ\u0006\u0010\r\u001a\u00020\u000bJ\b\u0010\u000e\u001a\u0004\u0018\u00010\u000bJ\u0006\u0010\u0005\u001a\u00020\b\u00a8\u0006\u0011"}, d2 = {"Lcom/valmelor/global/gamesdk/proguard/g/a;",
        "", "T", "", "key", "a", "(Ljava/lang/String;)Ljava/lang/Object;", "value", "", "gaid", "b",
        "Lcom/valmelor/global/gamesdk/proguard/k/i;", "userProfile", "c", "d", "<init>", "()V", "sdk_googlePlayRelease"}, k = 1, mv = {1,
        5, 1})
public final class AppCache {
    @NotNull
    private static final String TAG = "AppCache";
    @NotNull
    private static final String GAID_KEY = "GAID";
    @NotNull
    private static final String USER_PROFILE_KEY = "USER_PROFILE";
    @NotNull
    public static final AppCache INSTANCE = new AppCache();
    private static final Map<String, Object> store = Collections.synchronizedMap(new HashMap<>());

    private AppCache() {
    }

    public final <T> T get(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (T) store.get(key);
    }

    public final void clearUserCache() {
        Log.d(TAG, "clearUserCache: ");
        store.remove(USER_PROFILE_KEY);
    }

    public final void setUserProfile(@NotNull UserProfile userProfile) {
        Intrinsics.checkNotNullParameter(userProfile, "userProfile");
        put(USER_PROFILE_KEY, userProfile);
    }

    public final void put(@NotNull String key, @NotNull Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        store.put(key, value);
    }

    @Nullable
    public final String getGaid() {
        return get(GAID_KEY);
    }

    public final void setGaid(@NotNull String gaid) {
        Intrinsics.checkNotNullParameter(gaid, "gaid");
        put(GAID_KEY, gaid);
    }

    @NotNull
    public final UserProfile requireUserProfile() {
        return get(USER_PROFILE_KEY);
    }

    @Nullable
    public final UserProfile getUserProfile() {
        return get(USER_PROFILE_KEY);
    }
}
