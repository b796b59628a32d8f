package com.valmelor.global.gamesdk.proguard.events;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0\u0002\n\0\u00a8\u0006\0", d2 = {
        "sdk_googlePlayRelease"
}, k = 2, mv = {
        1,
        5,
        1
})
public final class ApiConfig {
    @NotNull
    public static final String baseUrl = "https://api.sdkserver.example/";
    public static final boolean debug = false;
}
