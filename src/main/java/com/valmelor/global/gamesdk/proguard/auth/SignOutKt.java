/*
 * Signs the user out of both Google and Facebook. The Google result is not awaited: getResult
 * throws if the task has not finished, and the catch lets the Facebook logout run anyway.
 */
package com.valmelor.global.gamesdk.proguard.auth;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SignOutKt {
    public static final void signOut(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        Intrinsics.checkNotNullExpressionValue(signInOptions, "Builder(GoogleSignInOpti….DEFAULT_SIGN_IN).build()");
        try {
            GoogleSignIn.getClient(context, signInOptions).signOut().getResult();
        } catch (Exception ignored) {
        }
        LoginManager.getInstance().logOut();
    }
}
