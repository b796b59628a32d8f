package com.valmelor.globalsdk.internal.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valmelor.globalsdk.internal.ActivityDelegate;

/**
 * Hosts the Facebook share dialog for an activity. Every outcome (shared, cancelled, error, or a
 * dialog that cannot show) reports once to the ShareCallback and then finishes the activity.
 */
@Keep
class ShareActivityDelegateImpl extends ActivityDelegate implements FacebookCallback<Sharer.Result> {

    /**
     * The package name is appended directly, so the link becomes this prefix followed by the app's
     * own package name.
     */
    private static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=";

    private Activity mActivity;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private ShareCallback mShareCallback;

    public ShareActivityDelegateImpl(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Close current activity, dispatch share event according the share is successfully or failed.
     *
     * @param success specify whether the share is successfully or failed
     */
    private void dispatchShareResult(boolean success) {
        // setShareCallback must have run before any result arrives. The callback fires before the
        // activity finishes.
        if (success) {
            mShareCallback.onShareSuccess();
        } else {
            mShareCallback.onShareFailed();
        }
        mActivity.finish();
    }

    /**
     * The share dialog delivers its result through the activity result, so without this forwarding
     * onSuccess, onCancel and onError never fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Delegate the onActivityResult(...) method for Facebook SDK.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // Callback when cancel the sharing dialog, dispatch the result and finish the activity.
        dispatchShareResult(false);
    }

    @Override
    protected void onCreate() {
        // Create a new CallbackManager instance
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mActivity);
        // Registered before show so the result of this dialog reaches this delegate.
        mShareDialog.registerCallback(mCallbackManager, this);

        // If link content cannot be shown, the share is reported as failed without showing
        // anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Store link is: https://play.google.com/store/apps/details?id={your package name}
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(GOOGLE_PLAY_LINK + mActivity.getPackageName()))
                    .build();
            // Shows the Facebook share popup dialog
            mShareDialog.show(content);
        } else {
            dispatchShareResult(false);
            mActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references so the delegate no longer holds the activity or the callback once
        // the activity is destroyed.
        mActivity = null;
        mCallbackManager = null;
        mShareDialog = null;
        mShareCallback = null;
    }

    @Override
    public void onError(FacebookException e) {
        dispatchShareResult(false);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Callback when shared successfully, dispatch the result and finish the activity.
        dispatchShareResult(true);
    }

    public void setShareCallback(@NonNull ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }
}
