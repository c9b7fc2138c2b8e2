/*
 * Backs the home screen. Tabs come from one request and reach the view as a list or as the error
 * view. The user is loaded through OperatorRequests, which also stores it in MyApp. Both report
 * methods pass their params straight to EventReporter.
 */
package com.tv.market.operator.service.presenter;

import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.TabBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.callback.MainView;
import com.tv.market.operator.util.EventReporter;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

import java.util.Arrays;

/**
 * Loads the home tabs and the signed-in user from the backend and sends home's reports.
 */
public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super(view);
    }

    /** No tabs (a failed request or an empty list) shows the error view. */
    public void requestTabs() {
        OperatorRequests.call(OperatorRequests.api().getTabs(), new ApiCallback() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            protected void onSuccess(String json) {
                TabBean[] tabs = JsonUtil.fromJson(JsonUtil.getString(json, "data"), TabBean[].class);
                // The view check comes first, so a detached screen gets no error view either.
                if (view == null) {
                    return;
                } else if (tabs == null || tabs.length == 0) {
                    view.showError();
                } else {
                    // Arrays.asList gives a fixed-size list backed by the parsed array, so the
                    // view can't add or remove tabs in it.
                    view.showTabs(Arrays.asList(tabs));
                }
            }
        });
    }

    public void requestUserInfo() {
        OperatorRequests.getInstance().requestUserInfo(userInfo -> {
            if (view != null) {
                view.showUserInfo(userInfo);
            }
        });
    }

    public void reportAction(String... params) {
        // Same behavior as reportEvent; both just forward their params.
        EventReporter.report(params);
    }

    public void reportEvent(String... params) {
        EventReporter.report(params);
    }
}
