/*
 * Requests one topic by id and tells the topic screen either to show it or to show its error view,
 * and nothing at all once the screen has detached.
 */
package com.tv.market.operator.mvp.presenter;

import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.SubjectBean;
import com.tv.market.operator.mvp.view.SubjectView;
import com.tv.market.operator.service.OperatorRequests;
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
        OperatorRequests.call(OperatorRequests.api().getSubject(topicId),
                new ApiCallback() {
                    @Override
                    protected void onError(String message) {
                        // A failed request is logged with its message before the error view is
                        // shown.
                        com.blankj.utilcode.util.LogUtils.e("--loadSubject--", message);
                        if (view != null) {
                            view.showError();
                        }
                    }

                    @Override
                    protected void onSuccess(String json) {
                        // Parsing happens before the view check; a detached screen drops the
                        // answer, and a data field that yields no SubjectBean is treated like a
                        // failed request.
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
