/*
 * Sends the player's role details to the server, tagged with the logged-in user's id and session
 * token. The request is queued asynchronously and its result is ignored.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKGlobalSDK;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;

import java.util.Map;

class RoleInfoReporter {

    static void report(@NonNull RoleInfo info) {
        // 未登录或者 token 为空，则不提交注册角色信息
        if (!XKGlobalSDK.isLogged() || XKGlobalSDK.getLoggedUser() == null){
            return;
        }

        UserToken token = XKGlobalSDK.getLoggedUser();
        // The uid and token are put into the map returned by toMap, next to the role fields.
        Map<String,Object> params = info.toMap();
        params.put("userid", token.getUid());
        params.put("sessionid", token.getToken());

        RetrofitX.service().updateGameRole(params).enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void data) {

            }

            @Override
            protected void onFailed(String message) {
            }
        });
    }
}
