/*
 * Callbacks from GameDetailPresenter: the detail or the error view, order results with code 1 for
 * paid or else the pay state, and the two dialogs that refuse a start.
 */
package com.tv.market.operator.service.callback;

import com.tv.market.operator.entity.GameConfigBean;
import com.tv.market.operator.entity.ResourceBean;

import java.util.List;

/**
 * What the game detail presenter tells its screen.
 */
public interface GameDetailView {

    void onGameDetailLoaded(ResourceBean resourceBean, List<String> screenshots, String logoUrl,
                            String videoUrl, String boLiUrl, String streamUrl);

    void showErrorView();

    void onOrderResult(String orderNo, int code, String msg);

    void showGameConfig(GameConfigBean gameConfigBean);

    void showVipGameDialog();

    void showTimeOverDialog();
}
