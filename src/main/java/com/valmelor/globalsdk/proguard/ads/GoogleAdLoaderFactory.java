/*
 * Hands out a new Google rewarded video loader on every create call.
 */
package com.valmelor.globalsdk.proguard.ads;

import com.valmelor.globalsdk.proguard.admanager.AdLoader;

public class GoogleAdLoaderFactory implements AdLoader.LoaderFactory {

    @Override
    public AdLoader create() {
        return new GoogleAdLoader();
    }
}
