/*
 * Declares the backend endpoints as Retrofit calls that each emit the raw body as a String,
 * leaving JSON parsing to the caller. GET calls send their arguments as query parameters.
 * FormUrlEncoded calls send them as form fields in a POST body. Most calls name the user by
 * passing the authInfo string as an argument.
 */
package com.tv.market.operator.api;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The market backend's calls; each answers its JSON body {"code":10000,"data":...}.
 */
public interface ApiService {

    @GET("api/init")
    Observable<String> getInitInfo(@Query("authInfo") String authInfo, @Query("channel") String channel,
                                   @Query("versionCode") int versionCode);

    @GET("api/update")
    Observable<String> checkUpdate(@Query("authInfo") String authInfo);

    @GET("api/user")
    Observable<String> getUserInfo(@Query("authInfo") String authInfo);

    @GET("api/tabs")
    Observable<String> getTabs();

    @GET("api/activities")
    Observable<String> getActivities(@Query("authInfo") String authInfo, @Query("type") int type);

    /**
     * All four arguments are ints, so every one is always sent; none can be left out.
     */
    @GET("api/activity/showNum")
    Observable<String> getActivityPushShowNum(@Query("authInfo") String authInfo, @Query("id") int id,
                                              @Query("frequency") int frequency, @Query("flag") int flag);

    /**
     * expiry is a boxed Long, so passing null leaves that query parameter out of the URL, while
     * the int arguments are always sent.
     */
    @GET("api/lottery")
    Observable<String> getLotteryNum(@Query("authInfo") String authInfo, @Query("activityId") int activityId,
                                     @Query("flag") int flag, @Query("expiry") Long expiry);

    /**
     * The whole payload travels as one form field, here params and in uploadStats stats, so the
     * caller turns it into a string first.
     */
    @FormUrlEncoded
    @POST("api/report")
    Observable<String> report(@Field("params") String params);

    @FormUrlEncoded
    @POST("api/order/create")
    Observable<String> createOrder(@Field("authInfo") String authInfo, @Field("strategy") int strategy);

    @GET("api/order/query")
    Observable<String> queryOrder(@Query("orderNo") String orderNo);

    /**
     * index is sent as its own form field beside the request string.
     */
    @FormUrlEncoded
    @POST("api/qrcode")
    Observable<String> getQrCode(@Field("index") int index, @Field("request") String request);

    /**
     * The only scan call; it takes the code alone, with no authInfo.
     */
    @GET("api/qrcode/scan")
    Observable<String> getQrScan(@Query("code") String code);

    @FormUrlEncoded
    @POST("api/game/start")
    Observable<String> reportGameStart(@Field("authInfo") String authInfo, @Field("gameId") String gameId);

    @FormUrlEncoded
    @POST("api/game/state")
    Observable<String> reportPlayState(@Field("authInfo") String authInfo, @Field("state") int state);

    /**
     * Sends only authInfo; how often it runs is left to the caller.
     */
    @GET("api/heartbeat")
    Observable<String> heartbeat(@Query("authInfo") String authInfo);

    @FormUrlEncoded
    @POST("api/stats")
    Observable<String> uploadStats(@Field("stats") String stats);

    // home
    @GET("api/tab")
    Observable<String> getTabItems(@Query("tabId") int tabId);

    // Topic (SubjectActivity)
    @GET("api/subject")
    Observable<String> getSubject(@Query("topicId") String topicId);

    // detail
    @GET("api/game")
    Observable<String> getGameDetail(@Query("id") int id);

    /**
     * The game id goes as a String here, while getGameDetail takes an int id, so callers must turn
     * it into text for this call.
     */
    @FormUrlEncoded
    @POST("api/game/play")
    Observable<String> startGame(@Field("authInfo") String authInfo, @Field("account") String account,
                                 @Field("id") String id, @Field("playMode") int playMode);

    // Activities: an activity's detail and the user's prizes (activityId 0: in all activities)
    @GET("api/activity/detail")
    Observable<String> getActivityDetail(@Query("authInfo") String authInfo, @Query("id") int id);

    @GET("api/activity/prizes")
    Observable<String> getPrizes(@Query("authInfo") String authInfo, @Query("activityId") int activityId);
}
