package com.valmelor.globalsdk.internal.share;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.ActivityDelegate;
import com.valmelor.globalsdk.internal.ActivityDelegateFactory;

/**
 * Create the {@link ShareActivityDelegateImpl}.
 */
public class ShareDelegateFactory implements ActivityDelegateFactory {

    /**
     * The same callback instance is handed to every delegate this factory creates.
     */
    private ShareCallback shareCallback;

    public ShareDelegateFactory(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Create the {@link ActivityDelegate} instance.
     *
     * @param activity the parent activity of the delegate
     * @return the delegate instance
     */
    @Override
    public ActivityDelegate create(@NonNull Activity activity) {
        ShareActivityDelegateImpl delegate = new ShareActivityDelegateImpl(activity);
        // Set before returning, because the delegate may report through the callback as soon as
        // onCreate runs.
        delegate.setShareCallback(shareCallback);
        return delegate;
    }

}
