/*
 * Hands out a new Facebook rewarded video loader on every create call.
 */
package com.valmelor.globalsdk.proguard.ads;

import com.valmelor.globalsdk.proguard.admanager.AdLoader;

public class FacebookAdLoaderFactory implements AdLoader.LoaderFactory {

    @Override
    public AdLoader create() {
        return new FacebookAdLoader();
    }
}
