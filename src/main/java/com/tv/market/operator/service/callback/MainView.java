/*
 * Callbacks from MainPresenter: the loaded user, a non-empty tab list, or the error view when the
 * tabs fail.
 */
package com.tv.market.operator.service.callback;

import com.tv.market.operator.entity.TabBean;
import com.tv.market.operator.entity.UserInfo;

import java.util.List;

/**
 * The home screen as its presenter sees it.
 */
public interface MainView {
    void showUserInfo(UserInfo userInfo);

    void showTabs(List<TabBean> tabs);

    void showError();
}
