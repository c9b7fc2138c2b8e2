package com.tv.market.operator.service.presenter;

import com.allen.library.f.e;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.api.ApiService;
import com.tv.market.operator.entity.ActivitiesDetailBean;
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
        com.allen.library.a_2.a(ApiService.class)
                .getActivityDetail((String) MyApp.getInstance().getRequestParams().get("authInfo"), id)
                .compose(e.<String>a())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void d(String message) {
                        if (view != null) {
                            view.showActivitiesDetail(null);
                        }
                    }

                    @Override
                    protected void e(String json) {
                        if (view != null) {
                            view.showActivitiesDetail(JsonUtil.fromJson(json, "data", ActivitiesDetailBean.class));
                        }
                    }
                });
    }
}
