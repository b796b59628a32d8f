package com.valmelor.globalsdk.proguard.admanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * One ad platform's reward video loader. It is used in order: initialize once, loadConfig for
 * each remote config, then isReady and showAd.
 */
public interface AdLoader {

    /**
     * Start initialize the ads platform.
     *
     * @param context  The application context.
     * @param callback A callback to notify the init result.
     */
    void initialize(@NonNull Context context, @NonNull InitCallback callback);

    /**
     * Called when receive the remote config. Load an ad here.
     *
     * @param config the remote ad config
     */
    void loadConfig(@NonNull RemoteAdConfig config);

    /**
     * Determines whether the ad is loaded and ready to show.
     *
     * @return True if ad is loaded and ready to show, false otherwise.
     */
    boolean isReady();

    /**
     * Show the ad.
     *
     * @param listener reward ad post event dispatcher
     */
    void showAd(Activity activity, @NonNull RewardAdListener listener);

    /**
     * Destroy resource before the app exiting.
     */
    void onDestroy();

    /**
     * AdLoaderManager counts onInitSuccess calls across all loaders to tell when every platform
     * has initialized.
     */
    interface InitCallback {

        /**
         * Called when the ads platform initialized success.
         */
        void onInitSuccess();

        /**
         * Called when the ads platform initialized failed.
         *
         * @param message the failed message
         */
        void onInitFailed(String message);
    }


    /**
     * Creates one loader; AdLoaderManager builds one per platform in its constructor.
     */
    interface LoaderFactory {

        AdLoader create();

    }

}
