/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the rewarded video API), an ad service: only the
 * calls the SDK makes. An ad loads when a unit id is given; show() plays it at once and fires its events in order.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
