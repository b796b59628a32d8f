/*
 * An immutable pair of user id and session token that reaches the game through onLoginSucceed;
 * RunExample builds one as the login plugin would, from "player-42" and "session-42".
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * 登录用户的凭证：用户id和会话token，由登录插件创建并通过PluginHost交给SDK。
 */
@Keep
@PluginApi
public final class UserToken {

    private final String uid;

    private final String token;

    public UserToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
