package com.valmelor.global.gamesdk.proguard.ads;

import android.app.Activity;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&J\b\u0010\u0007\u001a\u00020\u0006H&J\u0010\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\bH&J\b\u0010\n\u001a\u00020\u0002H&\u00a8\u0006\u000b",
d2 = {
        "Lcom/valmelor/global/gamesdk/proguard/b/c;",
        "", "",
        "a",
        "Lcom/valmelor/global/gamesdk/proguard/b/f;",
        "adConfig",
        "",
        "c",
        "Landroid/app/Activity;",
        "activity",
        "b",
        "sdk_googlePlayRelease"
}, k = 1, mv = {
        1,
        5,
        1
})
public interface AdLoader {
    public void init();

    public void show(@NotNull Activity activity);

    public void loadAd(@NotNull AdConfig adConfig);

    public void destroy();

    public boolean isReady();
}
