/*
 * Requests one activity's detail with the auth info and, while the view is attached, answers it
 * exactly once per request with the parsed detail or null.
 */
package com.tv.market.operator.service.presenter;

import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.ActivitiesDetailBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.callback.ActivitiesDetailView;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

/**
 * Loads an activity's detail for the activity detail screen.
 */
public class ActivitiesDetailPresenter extends BasePresenter<ActivitiesDetailView> {

    public ActivitiesDetailPresenter(ActivitiesDetailView view) {
        super(view);
    }

    public void loadDetail(int id) {
        OperatorRequests.call(OperatorRequests.api().getActivityDetail(OperatorRequests.authInfo(), id),
                new ApiCallback() {
                    @Override
                    protected void onError(String message) {
                        if (view != null) {
                            // A failed request reaches the view as null; a data field that parses
                            // to null arrives the same way, so the view can't tell the two apart.
                            view.showActivitiesDetail(null);
                        }
                    }

                    @Override
                    protected void onSuccess(String json) {
                        if (view != null) {
                            view.showActivitiesDetail(JsonUtil.fromJson(json, "data", ActivitiesDetailBean.class));
                        }
                    }
                });
    }
}
