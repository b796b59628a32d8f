/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer), an attribution service: only the calls the SDK
 * makes. Nothing is sent; each tracked event is logged and kept, with its values, so a run can read it.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
