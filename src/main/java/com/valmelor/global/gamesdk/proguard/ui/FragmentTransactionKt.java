/*
 * Replaces whatever fragment is in the given container of the activity. When asked, it records the
 * change on the back stack, so Back restores the previous fragment.
 */
package com.valmelor.global.gamesdk.proguard.ui;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FragmentTransactionKt {
    public static final void replaceFragment(@NotNull FragmentActivity activity, @IdRes int containerViewId, @NotNull Fragment fragment, boolean addToBackStack) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fm.beginTransaction()");
        if (addToBackStack) {
            // The entry is named by the fragment's simple class name, so two fragments of the same
            // class produce entries with the same name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commit runs the change later rather than at once, and it throws IllegalStateException if
        // the activity has already saved its state.
        transaction.replace(containerViewId, fragment).commit();
    }
}
