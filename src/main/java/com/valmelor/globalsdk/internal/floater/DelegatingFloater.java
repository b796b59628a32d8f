/*
 * Forwards each Floater lifecycle and visibility call to a swappable delegate and does nothing
 * while none is set. Calls made before setDelegate are dropped, not replayed later.
 */
package com.valmelor.globalsdk.internal.floater;

import android.app.Activity;

import androidx.annotation.NonNull;

public class DelegatingFloater implements Floater {

    private Floater delegate;

    /**
     * Swapping delegates does not call hide or onDestroy on the old one. Later calls go only to
     * the new delegate, and null turns forwarding off.
     */
    public void setDelegate(Floater delegate) {
        this.delegate = delegate;
    }

    @Override
    public void hide() {
        if (delegate != null)
            delegate.hide();
    }

    @Override
    public void onCreate(@NonNull Activity initial) {
        if (delegate != null)
            delegate.onCreate(initial);
    }

    @Override
    public void onDestroy() {
        if (delegate != null)
            delegate.onDestroy();
    }

    @Override
    public void onPause() {
        if (delegate != null)
            delegate.onPause();
    }

    @Override
    public void onResume() {
        if (delegate != null)
            delegate.onResume();
    }

    @Override
    public void show() {
        if (delegate != null)
            delegate.show();
    }

}
