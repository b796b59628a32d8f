/*
 * Runs RetrofitX against the test server with an interface declared the way a plugin declares its
 * requests. Each call goes through outcome, which waits for RequestCallback and reduces the result
 * to a "succeed:" or "failed:" string. A configured ad endpoint must decrypt and parse to data. A
 * non-zero code, an HTTP error and a stopped server must each end in onFailed with the expected
 * message.
 */
package com.valmelor.globalsdk.internal.api;

import static org.junit.Assert.assertEquals;

import com.valmelor.globalsdk.SdkTestCase;
import com.valmelor.globalsdk.proguard.admanager.RemoteAdConfig;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RetrofitXTest extends SdkTestCase {

    /**
     * Requests as a plugin declares them.
     */
    interface PluginService {

        @FormUrlEncoded
        @POST("Advert/getAdvertV2")
        Call<ApiResponse<RemoteAdConfig>> advert(@Field("adtype_alias") String alias);

        @FormUrlEncoded
        @POST("User/login")
        Call<ApiResponse<Void>> login(@Field("p") String params);
    }

    /**
     * Enqueues the call and blocks up to 10 seconds for a callback. A RemoteAdConfig is reduced to
     * its Google unit id so the result compares as a string. If no callback arrives in time, get
     * throws TimeoutException and the test fails.
     */
    private static <T> String outcome(Call<ApiResponse<T>> call) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        call.enqueue(new RequestCallback<T>() {
            @Override
            protected void onSucceed(T data) {
                result.complete("succeed:" + (data instanceof RemoteAdConfig ? ((RemoteAdConfig) data).getGoogleAdUnitId() : data));
            }

            @Override
            protected void onFailed(String message) {
                result.complete("failed:" + message);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * Job 17: a plugin's interface gets the server's encrypted answer decrypted and parsed.
     */
    @Test
    public void aPluginsRequestGetsTheDecryptedData() throws Exception {
        startSdk();
        // The server answers Advert/getAdvertV2 with this config (adwords_id 2, then the two unit
        // ids), encrypted with code 0.
        server.setAdConfig(2, "fb-unit", "google-unit");
        PluginService service = RetrofitX.getInstance().create(PluginService.class);

        assertEquals("succeed:google-unit", outcome(service.advert("rewardVideo")));
    }

    @Test
    public void aNonZeroCodeAnHttpErrorAndNoServerFail() throws Exception {
        startSdk();
        PluginService service = RetrofitX.getInstance().create(PluginService.class);

        // No ad config is set here, so the server answers code 1 with the message "no advert",
        // which reaches onFailed unchanged.
        assertEquals("failed:no advert", outcome(service.advert("rewardVideo")));
        // The server has no User/login endpoint and answers 404, which RequestCallback reports as
        // SERVICE.
        assertEquals("failed:" + RequestCallback.SERVICE, outcome(service.login("x")));
        server.stop();
        // After stop nothing listens on the port, so the connection fails and RequestCallback
        // reports CONNECT.
        assertEquals("failed:" + RequestCallback.CONNECT, outcome(service.advert("rewardVideo")));
    }
}
