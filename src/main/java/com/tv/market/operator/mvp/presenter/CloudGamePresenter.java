/*
 * Sends the game screen's reports and its heartbeat through OperatorRequests, each carrying the
 * current auth info. The two reports ignore the answer; the heartbeat reads a dialog strategy from
 * it and passes a non-zero one to the view.
 */
package com.tv.market.operator.mvp.presenter;

import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.mvp.callback.GameStatusView;
import com.tv.market.operator.service.OperatorRequests;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

/**
 * The game screen's backend calls: the start and play-state reports and the heartbeat, whose
 * answer may ask to refresh a dialog.
 */
public class CloudGamePresenter extends BasePresenter<GameStatusView> {

    public CloudGamePresenter(GameStatusView view) {
        super(view);
    }

    public void reportGameStart(String gameId) {
        OperatorRequests.call(OperatorRequests.api().reportGameStart(OperatorRequests.authInfo(), gameId));
    }

    public void reportPlayState(int state) {
        OperatorRequests.call(OperatorRequests.api().reportPlayState(OperatorRequests.authInfo(), state));
    }

    public void sendHeartbeat() {
        OperatorRequests.call(OperatorRequests.api().heartbeat(OperatorRequests.authInfo()), new ApiCallback() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(String json) {
                // Reads data.refreshDialog, e.g. {"data":{"refreshDialog":2}} calls
                // refreshBlockDialog(2); a value of 0 means no change, and a detached view is
                // skipped.
                int type = JsonUtil.getInt(JsonUtil.getString(json, "data"), "refreshDialog");
                if (type != 0 && view != null) view.refreshBlockDialog(type);
            }
        });
    }
}
