/*
 * Turns a caller's business parameters into one encoded request string for the SDK server.
 * buildSignedParams runs a fixed pipeline over the same map: it adds common device, game and
 * session fields, drops blank values, signs the sorted query string with the app key, encrypts the
 * password fields, and encrypts the whole sorted query string. Every step edits the caller's map
 * in place, so the map holds the signed and password-encrypted values after the call. Session
 * values come from SdkCore and are only added once a user is logged in.
 */
package com.valmelor.globalsdk.internal.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.AppConfig;
import com.valmelor.globalsdk.internal.ContextHolder;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.util.AdvertisingIdHelper;
import com.valmelor.globalsdk.util.CryptoUtils;
import com.valmelor.globalsdk.util.DeviceUtils;
import com.valmelor.globalsdk.util.EncryptUtils;
import com.valmelor.globalsdk.util.LanguageUtils;
import com.valmelor.globalsdk.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ParamsSigner {

    private static final String LOG_TAG = "ParamsEncrypted";

    /** 以下为需要加密的字段固定命名 */
    private static final String PASSWORD_KEY = "password";

    private static final String NEW_PASSWORD_KEY = "newpwd";

    /**
     * 参数加密封装，步骤：
     * 1、添加通用参数，包括游戏ID、渠道ID、设备信息，登录后还有用户ID和用户Token；
     * 2、删除值为空的参数；
     * 3、将所有参数按照Key排序拼接成字符串，再拼接上AppKey，进行MD5得到签名；
     * 4、对密码字段进行加密；
     * 5、将全部参数拼接成字符串进行加密并返回；
     * @param params 业务参数，以按照键值对的方式提供
     * @return 经过业务密钥以及用户凭证加工后的数据
     */
    public static String buildSignedParams(@NonNull Map<String, String> params) {
        // Order matters: the sign is computed before encryptPasswords, so it covers the plaintext
        // password values, and the sign itself is part of the final encrypted string.
        addCommonParams(params);
        removeEmptyParams(params);
        String sign = computeSign(params);
        params.put("sign", sign);
        encryptPasswords(params);
        return encryptParams(params);
    }

    /**
     * 添加通用参数，如IMEI，语言设置等
     * @param params 目标容器
     */
    private static void addCommonParams(Map<String, String> params) {
        Context context = ContextHolder.getContext();
        // These common keys overwrite any caller value under the same key, while userid and
        // sessionid below are only filled in when the caller left them out.
        params.put("game_id", String.valueOf(SdkCore.getInstance().getAppId()));
        // Because this value is always "2" and is never blank, the map reaching buildQueryString
        // always has at least one entry.
        params.put("channel_id", "2");
        params.put("imei", AdvertisingIdHelper.getAdvertisingId(context));
        params.put("android_id", DeviceUtils.getAndroidId(context));
        params.put("xk_lang", LanguageUtils.getSystemLanguage(context));
        if (SdkCore.getInstance().isLogged()) {
            UserToken token = SdkCore.getInstance().getLoggedUser();
            if (token != null) {
                if (!params.containsKey("userid")) {
                    params.put("userid", token.getUid());
                }
                if (!params.containsKey("sessionid")) {
                    params.put("sessionid", token.getToken());
                }
            }
        }
    }

    /**
     * 加密
     * @param params 参数表
     * @return 双向加密结果
     */
    private static String encryptParams(Map<String, String>  params) {
        String stringParams = buildQueryString(params);
        if (AppConfig.debugEnabled) {
            Log.d(LOG_TAG, "encrypt before : " + stringParams);
        }
        // The string passed here already contains the sign entry and any encrypted password
        // values.
        return CryptoUtils.encryptAesHex(stringParams);
    }

    /**
     * 某些接口的密码需要在整体加密前单独做加密处理
     * @param params 参数表
     */
    private static void encryptPasswords(Map<String, String> params) {
        String value;
        if (params.containsKey(PASSWORD_KEY)) {
            value = params.get(PASSWORD_KEY);
            // An empty value is left as is; after removeEmptyParams, any password key still
            // present already holds a non-empty value.
            if (StringUtils.isNotEmpty(value)) {
                params.put(PASSWORD_KEY, CryptoUtils.encryptDesBase64(value));
            }
        }
        if (params.containsKey(NEW_PASSWORD_KEY)) {
            value = params.get(NEW_PASSWORD_KEY);
            if (StringUtils.isNotEmpty(value)) {
                params.put(NEW_PASSWORD_KEY, CryptoUtils.encryptDesBase64(value));
            }
        }
    }

    /**
     * 根据参数生成签名
     * @param params 参数表
     * @return 签名字符串，全小写
     */
    private static String computeSign(@NonNull Map<String, String> params) {
        String stringParams = buildQueryString(params);
        // The app key is appended directly, with no separator. For example, for {a=1, b=2} the
        // input is "a=1&b=2" followed by the key.
        String stringSignStructure = (stringParams + AppConfig.getAppKey());
        return EncryptUtils.encryptMD5ToString(stringSignStructure).toLowerCase();
    }

    /**
     * 将参数按照 key = value 的形式拼接成一个大字符串，相邻之间使用 & 连接
     * @param params 参数表
     * @return 全部参数的逻辑拼接串
     */
    private static String buildQueryString(Map<String, String> params) {
        //参数按Key排序
        Map<String, String> target = new TreeMap<>(params);
        String               key;
        String               val;
        StringBuilder        builder = new StringBuilder();
        for (Map.Entry<String, String> entry : target.entrySet()) {
            key = entry.getKey();
            val = entry.getValue();
            // Blank values are skipped, so they never reach the sign or the encrypted string.
            if (StringUtils.isNotEmpty(val)) {
                builder.append(key);
                builder.append("=");
                builder.append(val);
                builder.append("&");
            }
        }
        // Drops the trailing "&", giving "a=1&b=2" rather than "a=1&b=2&". An empty builder would
        // throw here, which the always-present channel_id prevents.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 删除 value 为空的参数
     * @param params 参数表
     */
    private static void removeEmptyParams(Map<String, String> params) {
        String value;
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            value = iterator.next().getValue();
            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(value)) {
                iterator.remove();
            }
        }
    }

}
