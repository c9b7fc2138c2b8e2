/*
 * Drives the game detail screen. loadGameDetail reads one data object twice, as a ResourceBean and
 * for its screenshot list and media URLs. startGame asks the backend for a session and, by the
 * returned status, shows one of two refusal dialogs or opens CloudGameActivity with the session in
 * a Bundle. queryOrder turns PayService's order check into a single code. Every view call is
 * skipped once the view has detached.
 */
package com.tv.market.operator.service.presenter;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pay.callback.PayCallback;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.GameConfigBean;
import com.tv.market.operator.entity.ResourceBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.PayService;
import com.tv.market.operator.service.callback.GameDetailView;
import com.tv.market.operator.ui.activity.CloudGameActivity;
import com.tv.market.operator.util.EventReporter;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a game's detail, asks the backend to start a session and opens the cloud game, and asks
 * an order's state after paying.
 */
public class GameDetailPresenter extends BasePresenter<GameDetailView> {

    public GameDetailPresenter(GameDetailView view) {
        super(view);
    }

    public void loadGameDetail(int id) {
        OperatorRequests.call(OperatorRequests.api().getGameDetail(id), new ApiCallback() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showErrorView();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onSuccess(String json) {
                // The data object is kept as a string so its extra fields can be read from it
                // below.
                String data = JsonUtil.getString(json, "data");
                ResourceBean resource = JsonUtil.fromJson(data, ResourceBean.class);
                if (view == null) {
                    return;
                }
                if (resource == null) {
                    view.showErrorView();
                    return;
                }
                // Parsed as a raw ArrayList, hence the unchecked suppression; the elements are
                // taken as strings without any check.
                List<String> screenshots = JsonUtil.fromJson(JsonUtil.getString(data, "screenshots"), ArrayList.class);
                view.onGameDetailLoaded(resource, screenshots, JsonUtil.getString(data, "logoUrl"),
                        JsonUtil.getString(data, "videoUrl"), JsonUtil.getString(data, "boLiUrl"),
                        JsonUtil.getString(data, "streamUrl"));
            }
        });
    }

    public void reportEvent(String... params) {
        EventReporter.report(params);
    }

    /** playMode 1 single screen, 2 four screens; the backend's answer decides what follows. */
    public void startGame(String authInfo, int playMode, String account, final String pkgName, final String id,
                          ResourceBean resource, final String videoUrl, final String name) {
        // The api takes the account before the id, unlike this method's parameter order.
        OperatorRequests.call(OperatorRequests.api().startGame(authInfo, account, id, playMode), new ApiCallback() {
            @Override
            protected void onError(String message) {
                ToastUtils.showShort("启动游戏失败，请重试");
            }

            @Override
            protected void onSuccess(String json) {
                GameConfigBean config = JsonUtil.fromJson(JsonUtil.getString(json, "data"), GameConfigBean.class);
                // The branches run in order: an unparsed config shows a toast even with the view
                // gone, a detached view stops there, status 1 shows the VIP dialog and 2 the
                // time-over dialog, and any other value, 0 included, launches the game.
                if (config == null) {
                    ToastUtils.showShort("启动游戏失败，请重试");
                } else if (view == null) {
                    return;
                } else if (config.getStatus() == 1) {
                    view.showVipGameDialog();
                } else if (config.getStatus() == 2) {
                    view.showTimeOverDialog();
                } else {
                    // CloudGameActivity gets the session only through these extras, so a key
                    // renamed here must also change where it is read.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_game_package_name", pkgName);
                    bundle.putString("key_game_id", id);
                    // Play time, user type and orientation come from the backend's config; the
                    // rest comes from this call's arguments.
                    bundle.putLong("key_play_time", config.getPlayTime());
                    bundle.putInt("key_user_type", config.getUserType());
                    bundle.putString("key_intro_url", videoUrl);
                    bundle.putBoolean("key_screen_orientation", config.isLandscape());
                    bundle.putString("key_game_name", name);
                    ActivityUtils.startActivity(bundle, CloudGameActivity.class);
                }
            }
        });
    }

    /** Paid gives code 1; otherwise the order's pay state (0 not paid yet). */
    public void queryOrder(String orderNo) {
        PayService.getInstance().retryPay(orderNo, new PayCallback() {
            @Override
            public void onSuccess(String orderNo, int actionCode, String msg, Object object) {
                if (view != null) {
                    // Success always reports code 1, whatever actionCode says.
                    view.onOrderResult(orderNo, 1, msg);
                }
            }

            @Override
            public void onFailure(String orderNo, int actionCode, int payState, String msg, Object object) {
                if (view != null) {
                    // For example, an unknown order arrives as payState -2, a failed query as -1
                    // and an unpaid order as 0.
                    view.onOrderResult(orderNo, payState, msg);
                }
            }

            // Nothing is shown while the query runs.
            @Override
            public void onStart(String orderNo) {
            }
        });
    }
}
