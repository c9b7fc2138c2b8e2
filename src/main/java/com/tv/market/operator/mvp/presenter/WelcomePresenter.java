/*
 * Prepares the splash screen. loadConfig fetches the three pushed-activity lists in parallel, each
 * stored by OperatorRequests as it arrives, and tells the view it may move on once all have ended,
 * with or without success. prepareDeepLink loads the user into MyApp and then the view. Event
 * reports and permission results only go to EventReporter and the log.
 */
package com.tv.market.operator.mvp.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.mvp.view.WelcomeView;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.util.EventReporter;
import com.yao.mybaselib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Loads what the app needs before it leaves the splash: the activities pushed at start, on
 * leaving a game and on leaving the app, and for a deep link the user the target screen needs.
 */
public class WelcomePresenter extends BasePresenter<WelcomeView> {

    public WelcomePresenter(WelcomeView view) {
        super(view);
    }

    public void loadConfig() {
        List<Observable<String>> pushLists = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            pushLists.add(OperatorRequests.getInstance().activityPushList(type));
        }
        // mergeDelayError keeps one failing list from cancelling the others and reports the
        // failure only after all three end, so ready() runs once, from onError or from onComplete.
        OperatorRequests.call(Observable.mergeDelayError(pushLists), new ApiCallback() {
            @Override
            protected void onError(String message) {
                LogUtils.d("--loadConfig--" + message);
                ready();
            }

            @Override
            protected void onSuccess(String json) {
            }

            @Override
            public void onComplete() {
                ready();
            }
        });
    }

    /**
     * Does nothing once the view has detached.
     */
    private void ready() {
        if (view != null) {
            view.markConfigReady();
            view.navigateIfReady();
        }
    }

    /** A deep link skips the home screen, so the user it would load is loaded here. */
    public void prepareDeepLink() {
        OperatorRequests.getInstance().requestUserInfo(userInfo -> {
            if (view != null) {
                view.showUserInfo(userInfo);
            }
        });
    }

    public void reportEvent(String... params) {
        EventReporter.report(params);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("--onRequestPermissionsResult--" + requestCode);
    }
}
