/*
 * Sends ad lifecycle reports to the server through `RetrofitX.service()`. Each call is enqueued
 * asynchronously, and success and failure are both ignored through one shared empty callback.
 */
package com.valmelor.globalsdk.proguard.admanager;

import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;

public class AdApi {

    /**
     * Both handlers are empty and this single instance is reused for all requests, so a caller
     * never learns whether a report arrived.
     */
    private static final RequestCallback<Void> emptyCallback = new RequestCallback<Void>() {
        @Override
        protected void onSucceed(Void data) {
        }

        @Override
        protected void onFailed(String message) {
        }
    };

    /**
     * Always reports the `REWARDED` type value with the given adwords id.
     */
    static void reportRewardVideoCompleted(int adwordsId) {
        RetrofitX.service().reportAdvertShown(adwordsId,
                AdType.REWARDED.getValue()).
                enqueue(emptyCallback);
    }

    static void reportAdOpened(int adwordsId, AdType adType) {
        RetrofitX.service()
                .showAdvert(adwordsId,
                        adType.getValue())
                .enqueue(emptyCallback);
    }

    /**
     * Sends only the ad type, with no adwords id.
     */
    public static void reportAdEvent(AdType adType) {
        RetrofitX.service()
                .queryAdvert(adType.getValue())
                .enqueue(emptyCallback);
    }

    static void reportAdClicked(int adwordsId, AdType adType) {
        RetrofitX.service()
                .clickAdvert(adwordsId,
                        adType.getValue())
                .enqueue(emptyCallback);
    }

}
