/*
 * An OkHttp interceptor that copies each request, sets the SDK headers and then the app headers,
 * and passes the copy down the chain. If a collector's init has not run, its map is empty and that
 * group of headers is simply absent.
 */
package com.valmelor.globalsdk.proguard.interceptor;

import com.valmelor.globalsdk.proguard.collector.AppInfoCollector;
import com.valmelor.globalsdk.proguard.collector.SdkInfoCollector;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把采集到的SDK和应用信息作为请求头加到每个请求上。
 */
public final class HeaderInterceptor implements Interceptor {

    public static HeaderInterceptor create() {
        return new HeaderInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeaders(builder, SdkInfoCollector.getInfo());
        addHeaders(builder, AppInfoCollector.getInfo());
        return chain.proceed(builder.build());
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any existing value with the same name, unlike addHeader, so a
            // header the caller already set under one of these names is overwritten.
            builder.header(header.getKey(), header.getValue());
        }
    }
}
