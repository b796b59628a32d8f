/*
 * Runs Google Sign-In and turns the account it returns into a LoginUser tagged "gg". bindFragment
 * starts the sign-in intent from the fragment with a fixed request code. The host must then pass
 * activity results to onActivityResult, which keeps only results with that code. It reports
 * onSignInSuccess, or onSignInFailed for a missing account, a failed task or any exception.
 */
package com.valmelor.global.gamesdk.proguard.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoogleSignInProvider extends AuthHost {
    /**
     * Links the started sign-in to its result; onActivityResult ignores results with any other
     * code.
     */
    private static final int RC_SIGN_IN = 222;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Asks for id, email and profile on top of the default sign-in, and builds a new client on
     * each call.
     */
    private final Intent createSignInIntent(Context context) {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestEmail().requestProfile().build();
        Intrinsics.checkNotNullExpressionValue(signInOptions, "Builder(GoogleSignInOpti…le()\n            .build()");
        Intent signInIntent = GoogleSignIn.getClient(context, signInOptions).getSignInIntent();
        Intrinsics.checkNotNullExpressionValue(signInIntent, "getClient(context, signInOptions).signInIntent");
        return signInIntent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(data)");
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // reports that as a failure.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account == null) {
                onSignInFailed();
                return;
            }
            String id = account.getId();
            // Throws if the account has no id, and the catch turns that into onSignInFailed;
            // display name is handled the same way below.
            Intrinsics.checkNotNull(id);
            Intrinsics.checkNotNullExpressionValue(id, "account.id!!");
            String displayName = account.getDisplayName();
            Intrinsics.checkNotNull(displayName);
            Intrinsics.checkNotNullExpressionValue(displayName, "account.displayName!!");
            // Email may be null here, because only id and display name are required.
            onSignInSuccess(new LoginUser(id, displayName, account.getEmail(), "gg"));
        } catch (Exception e) {
            e.printStackTrace();
            onSignInFailed();
        }
    }

    @Override
    public void bindFragment(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Activity activity = fragment.getActivity();
        // Throws if the fragment is not attached to an activity; this method does not catch it.
        Intrinsics.checkNotNullExpressionValue(activity, "fragment.activity");
        fragment.startActivityForResult(createSignInIntent(activity), RC_SIGN_IN);
    }

    @Override
    public void bindFragment(@NotNull androidx.fragment.app.Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // requireContext throws IllegalStateException when the fragment is detached.
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
        fragment.startActivityForResult(createSignInIntent(context), RC_SIGN_IN);
    }
}
