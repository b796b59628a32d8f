/*
 * Gson-mapped server response for a rewarded ad. It carries the adwords id and a unit id for each
 * platform.
 */
package com.valmelor.globalsdk.proguard.admanager;

import com.google.gson.annotations.SerializedName;

/**
 * The remote ad config from server.
 */
public class RemoteAdConfig {

    /**
     * 广告 id，同时用于选择广告平台
     */
    @SerializedName("adwords_id")
    private int adwordsId;

    /**
     * Unit id for the Google platform, read from the `googleAdUnitId` JSON key. It is null when
     * the key is absent.
     */
    @SerializedName("googleAdUnitId")
    private String googleAdUnitId;

    /**
     * Facebook 广告单元 id
     */
    @SerializedName("facebookAdUnitId")
    private String facebookAdUnitId;

    public RemoteAdConfig() {
    }


    public void setAdwordsId(int adwordsId) {
        this.adwordsId = adwordsId;
    }


    public String getFacebookAdUnitId() {
        return facebookAdUnitId;
    }

    public void setFacebookAdUnitId(String facebookAdUnitId) {
        this.facebookAdUnitId = facebookAdUnitId;
    }


    public String getGoogleAdUnitId() {
        return googleAdUnitId;
    }

    public void setGoogleAdUnitId(String googleAdUnitId) {
        this.googleAdUnitId = googleAdUnitId;
    }


    /**
     * The loader manager passes this to `AdPlatform.fromCode`, so 1 prefers Facebook, 2 prefers
     * Google, and other values fall back.
     */
    public int getAdwordsId() {
        return adwordsId;
    }
}
