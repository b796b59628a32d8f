/*
 * The fields are private and have no setters, so they can only be filled reflectively, for example
 * by a JSON parser. @Keep stops shrinking from renaming them, and T is the type of the data
 * payload.
 */
package com.valmelor.globalsdk.internal.api;

import androidx.annotation.Keep;

import com.valmelor.globalsdk.internal.PluginApi;

/**
 * 接口响应：code为0表示成功，data为业务数据，其他code时message为失败原因。
 */
@Keep
@PluginApi
public class ApiResponse<T> {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
