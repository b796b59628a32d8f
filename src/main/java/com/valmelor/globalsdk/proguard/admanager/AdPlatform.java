/*
 * Maps the server's numeric platform code to an ad platform. Any unknown code becomes `NONE`.
 */
package com.valmelor.globalsdk.proguard.admanager;

public enum AdPlatform {

    NONE(-1),

    FACEBOOK(1),


    GOOGLE(2)


    ;

    private final int code;

    AdPlatform(int code) {
        this.code = code;
    }

    /**
     * For example, 2 returns `GOOGLE`, 1 returns `FACEBOOK`, and 0 or -1 return `NONE`.
     */
    public static AdPlatform fromCode(int code){
        if (code == FACEBOOK.code) return FACEBOOK;
        if (code == GOOGLE.code) return GOOGLE;
        return NONE;
    }

    public int getCode() {
        return code;
    }
}
