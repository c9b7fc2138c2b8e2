package com.tv.market.operator.mvp.presenter;

import com.allen.library.f.e;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.api.ApiService;
import com.tv.market.operator.mvp.callback.GameStatusView;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.Observable;

/**
 * The game screen's backend calls: the start and play-state reports and the heartbeat, whose
 * answer may ask to refresh a dialog.
 */
public class CloudGamePresenter extends BasePresenter<GameStatusView> {

    public CloudGamePresenter(GameStatusView view) {
        super(view);
    }

    private static ApiService api() {
        return com.allen.library.a_2.a(ApiService.class);
    }

    private static String authInfo() {
        return (String) MyApp.getInstance().getRequestParams().get("authInfo");
    }

    private static void call(Observable<String> request, ApiCallback callback) {
        request.compose(e.<String>a()).subscribe(callback);
    }

    public void reportGameStart(String gameId) {
        call(api().reportGameStart(authInfo(), gameId), new Quiet());
    }

    public void reportPlayState(int state) {
        call(api().reportPlayState(authInfo(), state), new Quiet());
    }

    public void sendHeartbeat() {
        call(api().heartbeat(authInfo()), new Quiet() {
            @Override
            protected void e(String json) {
                int type = JsonUtil.getInt(JsonUtil.getString(json, "data"), "refreshDialog");
                if (type != 0 && view != null) view.refreshBlockDialog(type);
            }
        });
    }

    /** An answer that needs nothing done. */
    private static class Quiet extends ApiCallback {
        @Override
        protected void d(String message) {
        }

        @Override
        protected void e(String json) {
        }
    }
}
