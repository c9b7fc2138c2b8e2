package com.tv.market.operator.mvp.presenter;

import com.allen.library.f.e;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.api.ApiService;
import com.tv.market.operator.entity.SubjectBean;
import com.tv.market.operator.mvp.view.SubjectView;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

/**
 * Loads a topic from the backend for the topic screen.
 */
public class SubjectPresenter extends BasePresenter<SubjectView> {

    public SubjectPresenter(SubjectView view) {
        super(view);
    }

    public void loadSubject(String topicId) {
        com.allen.library.a_2.a(ApiService.class).getSubject(topicId)
                .compose(e.<String>a())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void d(String message) {
                        com.blankj.utilcode.util.h.c("--loadSubject--", message);
                        if (view != null) {
                            view.showError();
                        }
                    }

                    @Override
                    protected void e(String json) {
                        SubjectBean bean = JsonUtil.fromJson(json, "data", SubjectBean.class);
                        if (view == null) {
                            return;
                        } else if (bean == null) {
                            view.showError();
                        } else {
                            view.showSubject(bean);
                        }
                    }
                });
    }
}
