/*
 * Wraps every backend call: authInfo() reads the auth string from MyApp's request params, api()
 * obtains the ApiService from RxHttpUtils, and call() subscribes a request with the scheduler
 * switch. The instance methods build on these: the user is cached in MyApp, pushed-activity lists
 * are stored in ActivitiesManager by type, and show counts and lottery answers reach plain
 * callbacks, with 0 or null on failure.
 */
package com.tv.market.operator.service;

import com.allen.library.interceptor.Transformer;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.api.ApiService;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.Observable;

/**
 * The operator's requests: the user, pushed activities, their show counts and the lottery.
 */
public class OperatorRequests {
    private static final OperatorRequests INSTANCE = new OperatorRequests();

    public static OperatorRequests getInstance() {
        return INSTANCE;
    }

    public static String authInfo() {
        return (String) MyApp.getInstance().getRequestParams().get("authInfo");
    }

    public static ApiService api() {
        return com.allen.library.RxHttpUtils.createApi(ApiService.class);
    }

    /** Sends the request; the callback gets the answer on the main thread. */
    public static void call(Observable<String> request, ApiCallback callback) {
        request.compose(Transformer.<String>switchSchedulers()).subscribe(callback);
    }

    /** Sends a request whose answer needs nothing done. */
    public static void call(Observable<String> request) {
        // Errors included: the empty callback drops them without logging.
        call(request, new ApiCallback() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(String json) {
            }
        });
    }

    /** Loads the user of the auth info into MyApp, then hands it on. */
    public void requestUserInfo(final java.util.function.Consumer<UserInfo> onUser) {
        call(api().getUserInfo(authInfo()), new ApiCallback() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(String json) {
                // A failed request or a null parse leaves MyApp's user unchanged, and onUser is
                // never called.
                UserInfo userInfo = JsonUtil.fromJson(json, "data", UserInfo.class);
                if (userInfo != null) {
                    MyApp.getInstance().setUserInfo(userInfo);
                    onUser.accept(userInfo);
                }
            }
        });
    }

    public boolean hasAccount() {
        // A whitespace-only account counts as none, since isTrimEmpty trims first.
        return MyApp.getInstance().getUserInfo() != null
                && !com.blankj.utilcode.util.StringUtils.isTrimEmpty(MyApp.getInstance().getUserInfo().getAccount());
    }

    /** Reloads the activities pushed with this type (0: all the user's activities). */
    public Observable<String> activityPushList(final int type) {
        // doOnNext stores the parsed array under this type before any subscriber sees the answer,
        // and only once the Observable is subscribed; that is why WelcomePresenter's onSuccess has
        // nothing to do.
        return api().getActivities(authInfo(), type).doOnNext(json -> ActivitiesManager.setActivities(type,
                JsonUtil.fromJson(JsonUtil.getString(json, "data"), ActivitiesPushBean[].class)));
    }

    public void getActivityPushList(int type) {
        call(activityPushList(type));
    }

    public void getActivityPushShowNum(int id, int frequency, int flag, final ActivityApi.ShowNumCallback callback) {
        call(api().getActivityPushShowNum(authInfo(), id, frequency, flag), new ApiCallback() {
            @Override
            protected void onError(String message) {
                // A failure reports 0, the same as no shows, so callers can't tell the two apart.
                callback.onResult(0);
            }

            @Override
            protected void onSuccess(String json) {
                callback.onResult(JsonUtil.getInt(json, "data"));
            }
        });
    }

    public void getLotteryNum(int activityId, int lotteryNumFlag, Long expiryDate,
                              final ActivityApi.LotteryNumCallback callback) {
        call(api().getLotteryNum(authInfo(), activityId, lotteryNumFlag, expiryDate), new ApiCallback() {
            @Override
            protected void onError(String message) {
                // null on failure; on success the raw data value, passed on as an unparsed string.
                callback.onLotteryNumResult(null);
            }

            @Override
            protected void onSuccess(String json) {
                callback.onLotteryNumResult(JsonUtil.getString(json, "data"));
            }
        });
    }
}
