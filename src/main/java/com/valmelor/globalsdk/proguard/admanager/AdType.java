/*
 * Lists ad kinds; each value string is what the ad APIs send to the server.
 */
package com.valmelor.globalsdk.proguard.admanager;

public enum AdType {

    /**
     * 激励视频广告
     */
    REWARDED("rewardVideo")

    ;

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
