/*
 * Turns an HTTP response into a typed object. The whole body is read as a string, passed through
 * CryptoUtils.decryptAesHex, and parsed by the Gson adapter for the target type. In debug builds
 * the decrypted text is also pretty-printed to the log.
 */
package com.valmelor.globalsdk.proguard.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import com.valmelor.globalsdk.internal.AppConfig;
import com.valmelor.globalsdk.util.CryptoUtils;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "GsonConvert";

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The response body is decrypted before it is parsed as JSON
        String jsonString = CryptoUtils.decryptAesHex(value.string());
        // Used for logging only: text that is not a JSON object, such as a top-level array, throws
        // JSONException, which is ignored so parsing still runs.
        if (AppConfig.debugEnabled) {
            try {
                JSONObject object = new JSONObject(jsonString);
                Log.d(TAG, "Decrypt after >> \r\n" + object.toString(2));
            } catch (JSONException ignored) {
            }
        }
        // value.string() above reads the whole body and closes it, so the decrypted string is the
        // only copy the adapter gets.
        return adapter.fromJson(jsonString);
    }
}
