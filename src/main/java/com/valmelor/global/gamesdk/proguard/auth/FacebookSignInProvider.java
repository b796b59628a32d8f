/*
 * Runs Facebook login and turns its result into a LoginUser, reported through the inherited
 * onSignInSuccess or onSignInFailed. bindFragment registers this object as the LoginManager
 * callback and starts login from the given fragment. The host must then pass activity results to
 * onActivityResult, so the CallbackManager can route them to onSuccess, onCancel or onError. On
 * success, an asynchronous Graph "me" request fetches the profile, and handleMeResponse parses it.
 * clearListener unregisters the callback, and activity results are then dropped until the next
 * bind.
 */
package com.valmelor.global.gamesdk.proguard.auth;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class FacebookSignInProvider extends AuthHost implements FacebookCallback<LoginResult> {
    private static final String TAG = "FacebookSignInImpl";
    @NotNull
    public static final Companion Companion = new Companion(null);
    @Nullable
    private CallbackManager callbackManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Id and name are required: getString throws when either is missing, and the catch turns that
     * into a null result. Email is read with optString, so its absence does not fail parsing. For
     * example, {"id":"1","name":"A"} yields a LoginUser with id "1", name "A" and the tag "fb".
     */
    private final LoginUser parseProfile(JSONObject jsonObject) {
        LoginUser loginUser = null;
        try {
            String id = jsonObject.getString("id");
            Intrinsics.checkNotNullExpressionValue(id, "jsonObject.getString(\"id\")");
            String name = jsonObject.getString("name");
            Intrinsics.checkNotNullExpressionValue(name, "jsonObject.getString(\"name\")");
            loginUser = new LoginUser(id, name, jsonObject.optString("email"), "fb");
        } catch (Exception ignored) {
        }
        return loginUser;
    }

    /**
     * Reports exactly one outcome per Graph response. A null response, a Graph error, a null body
     * or a profile that parseProfile rejects all end in onSignInFailed.
     */
    private static final void handleMeResponse(FacebookSignInProvider facebookSignInProvider, JSONObject jsonObject, GraphResponse graphResponse) {
        Intrinsics.checkNotNullParameter(facebookSignInProvider, "this$0");
        if (graphResponse == null) {
            facebookSignInProvider.onSignInFailed();
        } else if (graphResponse.getError() != null) {
            facebookSignInProvider.onSignInFailed();
        } else if (jsonObject == null) {
            facebookSignInProvider.onSignInFailed();
        } else {
            LoginUser loginUser = facebookSignInProvider.parseProfile(jsonObject);
            if (loginUser != null) {
                facebookSignInProvider.onSignInSuccess(loginUser);
            } else {
                facebookSignInProvider.onSignInFailed();
            }
        }
    }

    /**
     * Reuses an existing manager but registers on every call, so the shared LoginManager always
     * delivers results to this instance before login starts.
     */
    private final void ensureCallbackRegistered() {
        if (this.callbackManager == null) {
            this.callbackManager = CallbackManager.Factory.create();
        }
        LoginManager.getInstance().registerCallback(this.callbackManager, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        CallbackManager callbackManager = this.callbackManager;
        if (callbackManager == null) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void bindFragment(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        ensureCallbackRegistered();
        // The email permission is requested so the Graph request below can return the email field.
        LoginManager.getInstance().logInWithReadPermissions(fragment, CollectionsKt.listOf(new String[]{"public_profile", "email"}));
    }

    @Override
    public void clearListener() {
        CallbackManager callbackManager = this.callbackManager;
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        this.callbackManager = null;
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "Facebook login canceled. The user canceled authorization.");
        onSignInFailed();
    }

    @Override
    public void bindFragment(@NotNull androidx.fragment.app.Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        ensureCallbackRegistered();
        LoginManager.getInstance().logInWithReadPermissions(fragment, CollectionsKt.listOf(new String[]{"public_profile", "email"}));
    }

    @Override
    public void onError(@NotNull FacebookException facebookException) {
        Intrinsics.checkNotNullParameter(facebookException, "error");
        Log.e(TAG, "Facebook login error.", facebookException);
        onSignInFailed();
    }

    @Override
    public void onSuccess(@NotNull LoginResult loginResult) {
        Intrinsics.checkNotNullParameter(loginResult, "result");
        Log.d(TAG, "Facebook login success.");
        // The lambda passes this provider explicitly to the static handler.
        GraphRequest newMeRequest = GraphRequest.Companion.newMeRequest(loginResult.getAccessToken(), (jsonObject, graphResponse) -> handleMeResponse(this, jsonObject, graphResponse));
        Bundle bundle = new Bundle();
        // The picture field is requested, but parseProfile reads only id, name and email.
        bundle.putString("fields", "id,name,picture,email");
        newMeRequest.setParameters(bundle);
        // Returns at once, so onSuccess finishes before the sign-in outcome is reported.
        newMeRequest.executeAsync();
    }
}
