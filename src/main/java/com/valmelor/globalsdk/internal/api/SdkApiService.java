package com.valmelor.globalsdk.internal.api;

import com.valmelor.globalsdk.internal.PluginEntry;
import com.valmelor.globalsdk.proguard.admanager.RemoteAdConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SdkApiService {

    /**
     * 更新角色信息
     * @param params 各种参数的组合 Map 对象
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Index/updateGameRole")
    Call<ApiResponse<Void>> updateGameRole(@FieldMap Map<String, Object> params);

    /**
     * 激活
     * @param extra 附加信息
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Auth/activate")
    Call<ApiResponse<Void>> activate(@Field("extra") String extra);

    /**
     * 获取广告配置
     * @param alias 广告位标识
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Advert/getAdvertV2")
    Call<ApiResponse<RemoteAdConfig>> getAdvert(@Field("adtype_alias") String alias);

    /**
     * 广告位查询，不返回任何数据
     * @param alias 广告位标识
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Advert/adQuery")
    Call<ApiResponse<Void>> queryAdvert(@Field("adtype_alias") String alias);

    /**
     * 同步广告点击数据
     * @param alias 广告位标识
     * @param id 广告ID
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Advert/click")
    Call<ApiResponse<Void>> clickAdvert(@Field("adwords_id") int id, @Field("adtype_alias") String alias);

    /**
     * 同步广告展示成功数据
     * @param alias 广告位标识
     * @param id 广告ID
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Advert/succ_show")
    Call<ApiResponse<Void>> reportAdvertShown(@Field("adwords_id") int id, @Field("adtype_alias") String alias);

    /**
     * 同步广告展示数据
     * @param alias 广告位标识
     * @param id 广告ID
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Advert/show")
    Call<ApiResponse<Void>> showAdvert(@Field("adwords_id") int id, @Field("adtype_alias") String alias);

    /**
     * 记录崩溃日志
     * @param log 崩溃日志堆栈信息
     * @param model 机型信息
     * @param version 版本信息
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Auth/crash")
    Call<ApiResponse<Void>> reportCrash(@Field("crash_log") String log, @Field("mobile_model") String model, @Field("version") String version);

    /**
     * 更新插件信息
     * @param plugins 插件名称
     * @return 请求接口
     */
    @FormUrlEncoded()
    @POST("Auth/update_plugins_v2")
    Call<ApiResponse<List<PluginEntry>>> updatePlugins(@Field("names")String plugins);

}
