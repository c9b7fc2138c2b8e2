/*
 * Loads one subject by topic id through SubjectPresenter and shows it in a fragment chosen by the
 * subject's style type, or shows an error view with a retry. readArguments supplies topicId and
 * tabPosId before initData starts the load. The presenter answers through showSubject or
 * showError. The status bar starts hidden and becomes visible for style 7 or on event 17. Events
 * handled in handleEvent update its VIP state and refresh it.
 */
package com.tv.market.operator.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.tv.market.operator.R;
import com.tv.market.operator.mvp.view.SubjectView;
import com.tv.market.operator.mvp.presenter.SubjectPresenter;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.SubjectBean;
import com.tv.market.operator.ui.fragment.Subject1Fragment;
import com.tv.market.operator.ui.fragment.Subject2Fragment;
import com.tv.market.operator.view.ErrorView;
import com.tv.market.operator.view.StatusBar;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.mvp.BasePresenter;

public class SubjectActivity extends MyBaseActivity implements SubjectView {

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.status_bar)
    StatusBar mStatusBar;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Only one of the two fragments is created, depending on the style type; the other stays null.
     */
    private Subject1Fragment style7Fragment;
    private Subject2Fragment style8Fragment;
    private int topicId;
    private String tabPosId;
    private ErrorView errorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSubjectPresenter();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing topic id loads topic "0".
        topicId = bundle.getInt("key_topic_id");
        tabPosId = bundle.getString("key_tabPos_id");
    }

    /**
     * The inherited presenter field is cast back to SubjectPresenter in initData and showError, so
     * this must return that type.
     */
    protected SubjectPresenter createSubjectPresenter() {
        return new SubjectPresenter(this);
    }

    @Override
    protected void initData() {
        // Hidden until a subject of style 7 arrives or event 17 is handled.
        mStatusBar.setBarVisibility(View.INVISIBLE);
        ((SubjectPresenter) presenter).loadSubject(topicId + "");
        mStatusBar.refresh();
    }

    /**
     * Adds rather than replaces, so a second showSubject call would stack another fragment in the
     * same container.
     */
    private void addFragment(@IdRes int id, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void showSubject(SubjectBean bean) {
        // Style 7 maps to Subject1Fragment and shows the bar, and style 8 maps to Subject2Fragment
        // and keeps the bar hidden. Any other value only shows a toast that includes the style
        // type.
        if (bean.getStyleType() == 7) {
            style7Fragment = Subject1Fragment.newInstance(bean, topicId, tabPosId);
            addFragment(R.id.container, style7Fragment);
            mStatusBar.setBarVisibility(View.VISIBLE);
        } else if (bean.getStyleType() == 8) {
            style8Fragment = Subject2Fragment.newInstance(bean, topicId, tabPosId);
            addFragment(R.id.container, style8Fragment);
        } else {
            ToastUtils.showShort(bean.getStyleType() + "专题暂未配置");
        }
    }

    @Override
    public void showError() {
        // The null check keeps a single error view on screen; repeated failures while it is shown
        // only log.
        if (errorView == null) {
            errorView = new ErrorView(this) {
                @Override
                public void onRetry() {
                    // Removing the view and clearing the field before reloading lets a later
                    // failure add a fresh error view.
                    rlContainer.removeView(errorView);
                    errorView = null;
                    ((SubjectPresenter) presenter).loadSubject(String.valueOf(topicId));
                }
            };
            rlContainer.addView(errorView);
        } else {
            com.blankj.utilcode.util.LogUtils.d(tag, "--error view is showing--");
        }
    }

    @Override
    protected void handleEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 17:
                mStatusBar.setBarVisibility(View.VISIBLE);
                break;
            case 21:
                mStatusBar.setVipStatus(1);
                break;
            case 22:
                mStatusBar.setVipStatus(0);
                break;
            case 23:
                // Event 23 must carry an Integer payload, or the cast throws. It sets the VIP
                // status and refreshes without animation.
                int vipStatus = (Integer) event.getData();
                mStatusBar.setVipStatus(vipStatus);
                mStatusBar.setShowAnim(false).refresh();
                break;
            case 25:
                mStatusBar.setShowAnim(false).refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar after the base class teardown.
        mStatusBar.release();
    }
}
