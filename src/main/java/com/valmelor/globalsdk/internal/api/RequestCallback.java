/*
 * Base Retrofit callback that reduces every outcome of an ApiResponse call to either onSucceed
 * with the payload or onFailed with a message. Once a call has been cancelled, neither method is
 * called.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调，接口API请求之后均回调此抽象类。
 * @see ApiResponse
 * @see Callback
 * @param <T> 响应数据类型
 */
@Keep
@PluginApi
public abstract class RequestCallback<T> implements Callback<ApiResponse<T>> {

    /**
     * These fixed texts are the failure messages used when the server gives no message of its own.
     */
    public static final String TIMEOUT   	= "网络连接超时";
    public static final String CONNECT   	= "网络连接失败";
    public static final String SERVICE  	= "服务器不稳定";

    protected abstract void onSucceed(T data);
    protected abstract void onFailed(String message);

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable throwable) {
        throwable.printStackTrace();
        if (!call.isCanceled()) {
            // Only a socket timeout maps to TIMEOUT; any other failure, such as an unknown host,
            // maps to CONNECT.
            String message = throwable instanceof SocketTimeoutException ? TIMEOUT : CONNECT;
            onFailed(message);
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        if (!call.isCanceled()) {
            String message;
            if (response.isSuccessful()) {
                ApiResponse<T>    body   = response.body();
                if(body == null) {
                    message = CONNECT;
                } else if (body.getCode() == 0) {
                    onSucceed(body.getData());
                    return;
                } else {
                    message = body.getMessage();
                }
            } else {
                // Non-2xx HTTP statuses never read the body and are reported as SERVICE.
                message = SERVICE;
            }
            onFailed(message);
        }
    }
}
