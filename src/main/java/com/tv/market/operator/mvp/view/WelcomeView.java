/*
 * Callbacks from WelcomePresenter: markConfigReady precedes navigateIfReady, and showUserInfo
 * follows a deep-link user load.
 */
package com.tv.market.operator.mvp.view;

import com.tv.market.operator.entity.UserInfo;

/**
 * The splash screen as its presenter sees it.
 */
public interface WelcomeView {
    void navigateIfReady();

    void showUserInfo(UserInfo userInfo);

    void markConfigReady();
}
