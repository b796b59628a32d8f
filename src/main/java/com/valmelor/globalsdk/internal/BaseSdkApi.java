/*
 * Gives SdkImpl a base where every lifecycle, login, purchase, share and ad hook does nothing, so
 * a subclass overrides only what it handles. Login state is not kept here: getLoggedUser and
 * isLogged are final and read the SdkCore singleton, so every subclass sees the same user.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.share.ShareCallback;

/**
 * 默认的 API 实现类
 */

public abstract class BaseSdkApi implements SdkImpl {

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void notifyMainActivityCreated(@NonNull Activity activity) {

    }

    /**
     * Final and empty, so no subclass can hook base-context attachment through this class.
     */
    @Override
    public final void attachBaseContext(@NonNull Context context) {
    }


    @Override
    public void showRewardVideoAd(@NonNull final OnRewardListener onRewardListener) {

    }

    @Override
    public void launchPurchase(@NonNull PurchaseParams params) {

    }

    @Override
    public void reportRoleInfo(@NonNull RoleInfo roleInfo) {

    }

    @Override
    public void shareToFacebook(@NonNull ShareCallback callback) {

    }

    /**
     * Unless a subclass overrides it, callers are told that no rewarded ad is ready.
     */
    @Override
    public boolean isRewardVideoAdReady() {
        return false;
    }


    @Override
    public void logout() {

    }

    @Override
    public void reportTutorialCompleted() {

    }

    @Override
    public void onMainActivityPaused() {

    }

    @Override
    public void onMainActivityResumed() {

    }


    /**
     * SdkCore holds the token: onLoginSucceed sets it, and logout, onSwitchedUser and onExitGame
     * clear it.
     */
    @Override
    public final UserToken getLoggedUser() {
        return SdkCore.getInstance().getLoggedUser();
    }

    @Override
    public void handleExitGame() {

    }

    @Override
    public final boolean isLogged() {
        return SdkCore.getInstance().isLogged();
    }

    @Override
    public void launchLogin() {

    }

    @Override
    public void initialize(@NonNull Context context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
