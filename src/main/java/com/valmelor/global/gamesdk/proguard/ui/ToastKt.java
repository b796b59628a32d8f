/*
 * Shows a short toast from either a Context or an AndroidX Fragment, with the text given as a
 * string resource or as a String. All four overloads end in makeToast.
 */
package com.valmelor.global.gamesdk.proguard.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ToastKt {
    /**
     * Resolves the resource with the context first, so an unknown id throws before any toast is
     * made.
     */
    public static final void showToast(@NotNull Context context, @StringRes int resId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        String message = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(message, "getString(resId)");
        makeToast(context, message);
    }

    /**
     * Every overload goes through here, so duration and display are decided in this one place.
     */
    private static final void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(@NotNull Fragment fragment, @StringRes int resId) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // requireContext throws IllegalStateException if the fragment is not attached, so no toast
        // appears then.
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String message = fragment.getString(resId);
        Intrinsics.checkNotNullExpressionValue(message, "getString(resId)");
        makeToast(context, message);
    }

    public static final void showToast(@NotNull Fragment fragment, @NotNull String message) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        makeToast(context, message);
    }

    public static final void showToast(@NotNull Context context, @NotNull String message) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        makeToast(context, message);
    }
}
