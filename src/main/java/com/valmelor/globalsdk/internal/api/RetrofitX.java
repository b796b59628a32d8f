/*
 * Lazily builds one shared OkHttp client, Retrofit instance and SdkApiService for all SDK API
 * calls. The client has 15-second connect and read timeouts, a common header interceptor and, in
 * debug builds, full body logging. The base URL is read from app metadata and falls back to a
 * built-in default. Callers use service() for the SDK endpoints or create() for other interfaces
 * on the same client.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.AppConfig;
import com.valmelor.globalsdk.internal.ContextHolder;
import com.valmelor.globalsdk.proguard.converter.GsonConverterFactory;
import com.valmelor.globalsdk.proguard.interceptor.HeaderInterceptor;
import com.valmelor.globalsdk.util.MetaUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 全局唯一的 Retrofit 实例，并提供统一的 SDKAPI 访问接口
 */
@Keep
public final class RetrofitX {

    /**
     * Retrofit requires a base URL ending in "/", and both this default and any metadata override
     * must keep that trailing slash.
     */
    private static final String BASE_URL = "https://api.sdk.example/";

    /**
     * 游戏清单中可选的服务器地址（如测试服），未配置时用BASE_URL
     */
    private static final String BASE_URL_KEY = "XK_SERVER_URL";

    private static RetrofitX sInstance;

    private final OkHttpClient httpClient;
    private final Retrofit retrofit;
    private final SdkApiService apiService;

    private RetrofitX() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 连接超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS)
                // 设置读取超时时间
                .readTimeout(15, TimeUnit.SECONDS);
        // 添加通用请求头拦截器
        builder.addInterceptor(HeaderInterceptor.create());

        // Level.BODY logs complete request and response bodies, so it is only attached when
        // debugging is enabled.
        if (AppConfig.debugEnabled) {
            // 添加日志拦截器
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // 仅限调试用途
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }

        httpClient = builder.build();
        // The first getInstance call needs ContextHolder to already hold a context, because
        // metadata is read in this constructor.
        String baseUrl = MetaUtils.getString(ContextHolder.getContext(), BASE_URL_KEY);
        retrofit = new Retrofit.Builder().baseUrl(baseUrl != null ? baseUrl : BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();
        // Built once and reused, so service() returns the same proxy on every call.
        apiService = retrofit.create(SdkApiService.class);
    }

    public static RetrofitX getInstance() {
        // Double-checked creation builds the instance only once, on the first call from any
        // thread.
        if (sInstance == null) {
            synchronized (RetrofitX.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitX();
                }
            }
        }
        return sInstance;
    }

    public static SdkApiService service() {
        return getInstance().apiService;
    }

    /**
     * Interfaces created here share this client, its interceptors, base URL and converter.
     */
    public <T> T create(Class<T> klass) {
        return retrofit.create(klass);
    }

    public OkHttpClient  getHttpClient() {
        return httpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
