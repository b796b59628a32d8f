package com.valmelor.globalsdk.proguard.interceptor;

import com.valmelor.globalsdk.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 把请求和响应写入SDK日志（调试用），由OkHttp的日志拦截器完成。
 */
public final class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    public enum Level {
        BODY
    }

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor(message -> Logger.d(TAG, message));

    public void setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
