/*
 * Passed to XKGlobalSDK.shareToFacebook to receive the share's outcome, success or failure.
 */
package com.valmelor.globalsdk.internal.share;

import androidx.annotation.Keep;

/**
 * 分享结果回调
 */
@Keep
public interface ShareCallback {

    void onShareSuccess();

    void onShareFailed();
}
