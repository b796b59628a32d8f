package com.valmelor.global.gamesdk.proguard.api;

import com.valmelor.global.gamesdk.proguard.ads.AdConfig;
import com.valmelor.global.gamesdk.proguard.model.HeartbeatInfo;
import com.valmelor.global.gamesdk.proguard.model.OrderInfo;
import com.valmelor.global.gamesdk.proguard.model.RegionInfo;
import com.valmelor.global.gamesdk.proguard.model.UserProfile;

import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

@Metadata(bv = {}, d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0001\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J/\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0014\b\u0003\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u0007\u0010\bJ/\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\t\u0010\bJ2\u0010\u000e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\r2\b\b\u0001\u0010\n\u001a\u00020\u00032\b\b\u0001\u0010\u000b\u001a\u00020\u00032\b\b\u0001\u0010\f\u001a\u00020\u0003H'J-\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010\u0010\u001a\u00020\u000f2\b\b\u0001\u0010\u0011\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010\u0012J-\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00150\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\b\b\u0001\u0010\u0014\u001a\u00020\u000fH§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010\u0017J(\u0010\u000e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00050\r2\b\b\u0003\u0010\u0013\u001a\u00020\u00032\b\b\u0001\u0010\u0014\u001a\u00020\u000fH'J-\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\b\b\u0001\u0010\u0014\u001a\u00020\u000fH§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010\u0017J-\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u001a0\u00052\b\b\u0001\u0010\u0018\u001a\u00020\u00032\b\b\u0001\u0010\u0019\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010\u001bJ/\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u001a0\u00052\u0014\b\u0003\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010\bJ-\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u001a0\u00052\b\b\u0001\u0010\u001c\u001a\u00020\u00032\b\b\u0001\u0010\u001d\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010\u001bJC\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u001a0\u00052\b\b\u0001\u0010\u001e\u001a\u00020\u00032\b\b\u0001\u0010\u001f\u001a\u00020\u00032\n\b\u0001\u0010 \u001a\u0004\u0018\u00010\u00032\b\b\u0001\u0010!\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010\"JC\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010!\u001a\u00020\u00032\b\b\u0001\u0010\u001e\u001a\u00020\u00032\b\b\u0001\u0010\u001f\u001a\u00020\u00032\n\b\u0001\u0010 \u001a\u0004\u0018\u00010\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010\"J9\u0010#\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b#\u0010$J/\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020%0\u00052\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010\bJ9\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010$J9\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\t\u0010$J9\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010$J#\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010\n\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010&J9\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u00032\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b\u0007\u0010$J#\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020(0\u00052\b\b\u0001\u0010'\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0007\u0010&J#\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010)\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u000e\u0010&J-\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010!\u001a\u00020\u000f2\b\b\u0001\u0010)\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\t\u0010\u0012J-\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010!\u001a\u00020\u000f2\b\b\u0001\u0010)\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0016\u0010\u0012J-\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010!\u001a\u00020\u000f2\b\b\u0001\u0010)\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\u0007\u0010\u0012J#\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\b\b\u0001\u0010*\u001a\u00020\u0003H§@ø\u0001\0¢\u0006\u0004\b\t\u0010&J/\u0010#\u001a\b\u0012\u0004\u0012\u00020+0\u00052\u0014\b\u0003\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H§@ø\u0001\0¢\u0006\u0004\b#\u0010\b\u0082\u0002\u0004\n\u0002\b\u0019¨\u0006,", d2 = {"Lcom/valmelor/global/gamesdk/proguard/d/a;", "", "", "", "params", "Lcom/valmelor/global/gamesdk/proguard/d/c;", "", "d", "(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "c", "log", "model", "version", "Lretrofit2/Call;", "a", "", "action", "message", "(ILjava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "url", "duration", "Lcom/valmelor/global/gamesdk/proguard/k/a;", "b", "(Ljava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", "account", "password", "Lcom/valmelor/global/gamesdk/proguard/k/i;", "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "uid", "token", "unionId", "nickname", "email", "platform", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "e", "(Ljava/lang/String;Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "Lcom/valmelor/global/gamesdk/proguard/k/f;", "(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "adFormat", "Lcom/valmelor/global/gamesdk/proguard/b/f;", "alias", "inviterUserId", "Lcom/valmelor/global/gamesdk/proguard/k/g;", "sdk_googlePlayRelease"}, k = 1, mv = {1, 5, 1})
public interface GameApi {
  @FormUrlEncoded
  @POST
  @NotNull
  Call<ApiResponse<HeartbeatInfo>> heartbeat2(@Url @NotNull String url, @Field("duration") int duration);
  
  @FormUrlEncoded
  @POST("Auth/crash")
  @NotNull
  Call<ApiResponse> reportCrash(@Field("crash_log") @NotNull String log, @Field("mobile_model") @NotNull String model, @Field("version") @NotNull String version);
  
  @FormUrlEncoded
  @POST("Auth/track_v2")
  @Nullable
  Object track(@Field("event") int action, @Field("message") @NotNull String message, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object reportPlayDuration(@Url @NotNull String url, @Field("duration") int duration, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Advert/adQuery")
  @Nullable
  Object queryAd(@Field("adtype_alias") @NotNull String alias, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Auth/login")
  @Nullable
  Object login(@Field("username") @NotNull String account, @Field("password") @NotNull String password, @NotNull Continuation<? super ApiResponse<UserProfile>> continuation);
  
  @FormUrlEncoded
  @POST("Auth/third_login")
  @Nullable
  Object thirdLogin(@Field("unionid") @NotNull String unionId, @Field("nickname") @NotNull String nickname, @Field("email") @Nullable String email, @Field("source_name") @NotNull String platform, @NotNull Continuation<? super ApiResponse<UserProfile>> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object verifyProductPurchase(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Index/placeOrder")
  @Nullable
  Object placeOrder(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse<OrderInfo>> continuation);
  
  @FormUrlEncoded
  @POST("Advert/click")
  @Nullable
  Object reportAdClick(@Field("adwords_id") int platform, @Field("adtype_alias") @NotNull String alias, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object heartbeat(@Url @NotNull String url, @Field("duration") int duration, @NotNull Continuation<? super ApiResponse<HeartbeatInfo>> continuation);
  
  @FormUrlEncoded
  @POST("Index/addGoogleOrderLog")
  @Nullable
  Object addGoogleOrderLog(@Field("log") @NotNull String log, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Auth/checkLogin")
  @Nullable
  Object checkLogin(@Field("userid") @NotNull String uid, @Field("sessionid") @NotNull String token, @NotNull Continuation<? super ApiResponse<UserProfile>> continuation);
  
  @FormUrlEncoded
  @POST("Index/bindThirdAccount")
  @Nullable
  Object bindThirdAccount(@Field("source_name") @NotNull String platform, @Field("unionid") @NotNull String unionId, @Field("nickname") @NotNull String nickname, @Field("email") @Nullable String email, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object notifyPurchaseSucceed(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Auth/firstLogin")
  @Nullable
  Object firstLogin(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse<UserProfile>> continuation);
  
  @FormUrlEncoded
  @POST("Advert/show")
  @Nullable
  Object reportAdShow(@Field("adwords_id") int platform, @Field("adtype_alias") @NotNull String alias, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Index/checkInvite")
  @Nullable
  Object checkInvite(@Field("inviter_user_id") @NotNull String inviterUserId, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object verifySubsPurchase(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Index/updateGameRoleV2")
  @Nullable
  Object updateGameRole(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Advert/succ_show")
  @Nullable
  Object reportAdShowSucceed(@Field("adwords_id") int platform, @Field("adtype_alias") @NotNull String alias, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Advert/getAdvertV2")
  @Nullable
  Object getAdvert(@Field("adtype_alias") @NotNull String adFormat, @NotNull Continuation<? super ApiResponse<AdConfig>> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object verifyingAndConsumePurchase(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Auth/activate")
  @Nullable
  Object active(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST
  @Nullable
  Object repairPurchase(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse> continuation);
  
  @FormUrlEncoded
  @POST("Auth/getRegion")
  @Nullable
  Object queryRegionCode(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super ApiResponse<RegionInfo>> continuation);
  
  // Default-argument bridges: bit 0 of mask selects the default for the first argument.
  @Metadata(k = 3, mv = {1, 5, 1}, xi = 48)
  final class DefaultImpls {
    public static Call heartbeat2$default(GameApi api, String url, int duration, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: heartbeat2");
      }
      return api.heartbeat2((mask & 1) != 0 ? "https://zs.service.example/Health/health" : url, duration);
    }
    
    public static Object heartbeat$default(GameApi api, String url, int duration, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: heartbeat");
      }
      return api.heartbeat((mask & 1) != 0 ? "https://zs.service.example/Health/health" : url, duration, continuation);
    }
    
    public static Object notifyPurchaseSucceed$default(GameApi api, String url, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyPurchaseSucceed");
      }
      return api.notifyPurchaseSucceed((mask & 1) != 0 ? "https://p.service.example/Respond/google_notify" : url, params, continuation);
    }
    
    public static Object active$default(GameApi api, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: active");
      }
      return api.active((mask & 1) != 0 ? MapsKt.emptyMap() : params, continuation);
    }
    
    public static Object reportPlayDuration$default(GameApi api, String url, int duration, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportPlayDuration");
      }
      return api.reportPlayDuration((mask & 1) != 0 ? "https://zs.service.example/Health/gameDuration" : url, duration, continuation);
    }
    
    public static Object repairPurchase$default(GameApi api, String url, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repairPurchase");
      }
      return api.repairPurchase((mask & 1) != 0 ? "https://p.service.example/Respond/google_repay" : url, params, continuation);
    }
    
    public static Object firstLogin$default(GameApi api, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: firstLogin");
      }
      return api.firstLogin((mask & 1) != 0 ? MapsKt.emptyMap() : params, continuation);
    }
    
    public static Object verifyProductPurchase$default(GameApi api, String url, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: verifyProductPurchase");
      }
      return api.verifyProductPurchase((mask & 1) != 0 ? "https://p.service.example/Respond/google_verify" : url, params, continuation);
    }
    
    public static Object queryRegionCode$default(GameApi api, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryRegionCode");
      }
      return api.queryRegionCode((mask & 1) != 0 ? MapsKt.emptyMap() : params, continuation);
    }
    
    public static Object verifySubsPurchase$default(GameApi api, String url, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: verifySubsPurchase");
      }
      return api.verifySubsPurchase((mask & 1) != 0 ? "https://p.service.example/Respond/google_verify_sub" : url, params, continuation);
    }
    
    public static Object verifyingAndConsumePurchase$default(GameApi api, String url, Map params, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: verifyingAndConsumePurchase");
      }
      return api.verifyingAndConsumePurchase((mask & 1) != 0 ? "https://p.service.example/Respond/oneStoreV2" : url, params, continuation);
    }
  }
}
