/*
 * Home screen that builds tabbed content from the presenter's tab list and coordinates the startup
 * dialogs around it. initData asks the presenter for tabs and user info, then runs the update
 * check, the startup activity popup, the guide overlay and the cached init config in that order.
 * When showTabs comes back, it creates one fragment per tab and a tab strip or a single button,
 * and switchFragment swaps the fragments by hiding and showing them. The updateShowing flag is
 * shared by the update dialogs, the error view and the activity dialogs, so only one blocking
 * layer appears at a time. Event-bus messages routed through handleEvent move focus, refresh the
 * status bar and report actions.
 */
package com.tv.market.operator.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.service.ActivityApi;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.callback.MainView;
import com.tv.market.operator.service.presenter.MainPresenter;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.entity.TabBean;
import com.tv.market.operator.entity.UpdateInfo;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.ui.fragment.HotFragment;
import com.tv.market.operator.ui.fragment.MineFragment;
import com.tv.market.operator.util.CountdownUtil;
import com.tv.market.operator.util.EventReporter;
import com.tv.market.operator.util.PackageVerifier;
import com.tv.market.operator.view.ErrorView;
import com.tv.market.operator.view.StatusBar;
import com.tv.market.operator.view.activities.ActivitiesGuideDialog;
import com.tv.market.operator.view.activities.ActivitiesManager;
import com.tv.market.operator.view.dialog.ActivityPopupDialog;
import com.tv.market.operator.view.dialog.ForceUpdateDialog;
import com.tv.market.operator.view.dialog.GeneralUpdateDialog;
import com.tv.market.operator.view.dialog.PromoDialog;
import com.tv.market.operator.view.tablayout.TvTabLayout;
import com.yao.mybaselib.guide.GuideBuilder;
import com.yao.mybaselib.guide.core.GuideController;
import com.yao.mybaselib.guide.model.GuideModel;
import com.yao.mybaselib.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyBaseActivity implements MainView {

    @BindView(R.id.tab_layout)
    TvTabLayout mTabLayout;
    @BindView(R.id.btn_tab)
    TextView mBtnTab;
    @BindView(R.id.status_bar)
    StatusBar mStatusBar;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    private FragmentManager fragmentManager;
    /**
     * This empty placeholder gives the first switchFragment call a non-null fragment to hide.
     * After that call it always holds the last fragment that was shown.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * This is an index into both tabs and fragments. It is also sent 1-based as the data of the
     * code-9 event posted on Back.
     */
    private int currentTab = 0;
    private List<Fragment> fragments;
    private List<TabBean> tabs;
    private PromoDialog promoDialog;

    private GuideController guideController;
    /**
     * This holds SystemClock.uptimeMillis() from the last accepted code-15 event and is used to
     * throttle repeats.
     */
    private long lastScrollTime = 0;

    private ErrorView errorView;


    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    /**
     * Nothing is written to outState because super is not called; the annotation silences the lint
     * warning about that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initData() {
        ((MainPresenter) presenter).requestTabs();
        ((MainPresenter) presenter).requestUserInfo();
        // checkUpdate runs first so that updateShowing is already set when the activity popup, the
        // guide and the init popup check it.
        checkUpdate();
        showActivities(1);
        showGuide();
        applyInitBean();

        LogUtils.d("--md5加密--" + AppUtils.getAppSignatureMD5());
    }

    private void applyInitBean() {
        // The init config is read as JSON from SPUtils; a blank or unparsable value leaves
        // everything as it was.
        String initStr = SPUtils.getInstance().getString("key_init_bean");
        LogUtils.d("init_bean" + initStr);
        if (!StringUtils.isTrimEmpty(initStr)) {
            InitBean initBean = JsonUtil.fromJson(initStr, InitBean.class);
            if (initBean != null) {
                MyApp.getInstance().setInitBean(initBean);
                // These values are copied into their own preference keys so that other screens can
                // read them without parsing the whole bean.
                SPUtils.getInstance().put("key_splash_img",initBean.getStartImgUrl());
                SPUtils.getInstance().put("key_price_img",initBean.getPriceImgUrl());
                SPUtils.getInstance().put("key_home_img",initBean.getBackGroundImgUrl());
                SPUtils.getInstance().put("key_rest_time_space",initBean.getRestSpaceTime());
                List<InitBean.ActivityInfoBean> activityInfo = initBean.getActivityInfo();
                if (activityInfo != null && !activityInfo.isEmpty()) {
                    for (InitBean.ActivityInfoBean activity : activityInfo) {
                        if (activity == null) {
                            continue;
                        }
                        // Type 1 fills the single shared popup, and type 2 goes to the status bar;
                        // any other type is ignored. With several type-1 entries, each one
                        // overwrites the popup's data in turn.
                        if (activity.getType() == 1) {
                            //显示首页 弹框活动
                            if (activityDialog == null) {
                                activityDialog = new ActivityPopupDialog(context);
                            }
                            activityDialog.setData(activity);
                            // Because && binds tighter than ||, the popup is skipped when the
                            // guide is showing or an update is showing. It keeps its data, so the
                            // guide's onRemoved or an update dialog's onClose can show it later.
                            if (guideController != null && guideController.isShowing() || updateShowing) {
                                continue;
                            }
                            activityDialog.show();
                        } else if (activity.getType() == 2) {
                            mStatusBar.showActivity(activity);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    private void showGuide() {
        // The guide is always built, so guideController is non-null from here on even when the
        // guide is never shown.
        GuideModel page = GuideModel.newInstance().setBackgroundColor(getResources().getColor(R.color.block_86));
        guideController = GuideBuilder.with(this)
                .setLabel(tag)
                .addGuidePage(page.setLayoutRes(R.layout.guide_main))
                .setOnGuideChangedListener(new com.yao.mybaselib.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(GuideController guide) {
                        // Clearing focus stops D-pad input from landing on the tabs under the
                        // overlay.
                        mBtnTab.clearFocus();
                        mTabLayout.clearFocus();

                    }

                    @Override
                    public void onRemoved(GuideController guide) {
                        // The removed guide hands over to the popup that applyInitBean held back,
                        // unless an update or error layer is up.
                        if (activityDialog != null && !activityDialog.isShowing() && !updateShowing) {
                            activityDialog.show();
                        }
                    }
                })
                .build();
        if (!updateShowing) {
            guideController.show();
        }
    }

    /**
     * Index 0 always becomes MineFragment and the other indexes become HotFragment with that tab's
     * id; the number passed is the 1-based position. For example, three tabs give Mine(1), Hot(2,
     * tabs[1].id) and Hot(3, tabs[2].id). The tabs field must be set before this runs.
     */
    private void initFragments(int tabCount) {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            if (i == 0) {
                fragments.add(MineFragment.newInstance(i + 1));
            } else {
                fragments.add(HotFragment.newInstance(i + 1, tabs.get(i).getId()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-entering the existing activity refreshes user info, so a status change made elsewhere
        // is picked up.
        super.onNewIntent(intent);
        ((MainPresenter) presenter).requestUserInfo();
    }

    private void initTabs(int size) {
        // With one tab there is no tab strip to fire a selection, so fragment 0 is switched in
        // directly and the button shows the tab name.
        if (size == 1) {
            mBtnTab.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
            mBtnTab.setText(tabs.get(0).getTabName());
            switchFragment(currentTab);
        } else {
            mBtnTab.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setAnimDuration(0);
            mTabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TvTabLayout.Tab tab) {
                    currentTab = tab.getPosition();
                    switchFragment(currentTab);
                }

                @Override
                public void onTabUnselected(TvTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TvTabLayout.Tab tab) {
                }
            });
            // The tab at index 1 is added selected, so the second tab starts out chosen rather
            // than the first.
            for (int i = 0; i < size; i++) {
                if (i == 1) {
                    addTab(i, true);
                } else {
                    addTab(i, false);
                }
            }
            mTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(context,
                    R.drawable.shape_status_bar_bg_select));
            // The focused indicator uses the selection shape; without focus the indicator becomes
            // a thin line image.
            mTabLayout.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(context,
                            R.drawable.shape_status_bar_bg_select));
                } else {
                    mTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(context,
                            R.mipmap.img_tab_line));
                }
            });
        }
    }

    private void addTab(int i, boolean isSelector) {
        mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(i).getTabName()), isSelector);
    }

    /**
     * Fragments are only hidden and shown, never removed, so each tab keeps its state after its
     * first add. commitAllowingStateLoss lets the commit go through even after state saving, and
     * the isFinishing check skips the transaction while the activity is closing.
     */
    private void switchFragment(int currentTab) {
        if (!isFinishing()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!fragments.get(currentTab)
                    .isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.content, fragments.get(currentTab));
            } else {
                transaction.hide(currentFragment)
                        .show(fragments.get(currentTab));
            }
            currentFragment = fragments.get(currentTab);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops any timer left running by focusTabDelayed, so its tick cannot touch the tab
        // layout after destroy.
        CountdownUtil.cancel();
    }

    @Override
    public void onEventCome(com.yao.mybaselib.event.MessageEvent event) {
        LogUtils.d("--onEventCome:" + event.getCode());
        switch (event.getCode()) {
            case 36:
                EventReporter.report("A1680", String.valueOf((Integer) event.getData()), "","");
                break;
            case 37:
                EventReporter.report("A1681", String.valueOf((Integer) event.getData()), "","");
                break;
            case 38:
                EventReporter.report("A1682", event.getData()
                        .toString(), "","");
                break;
        }
    }

    @Override
    public void handleEvent(com.yao.mybaselib.event.MessageEvent event) {
        LogUtils.d("--receiveEvent:" + event.getCode());
        switch (event.getCode()) {
            case 25:
                mStatusBar.setShowAnim(false)
                        .refresh();
                break;
            case 35:
                mStatusBar.setShowAnim(false)
                        .refresh();
                break;
            case 23:
                // The data must be an Integer; null would fail when it is unboxed.
                int vipStatus = (Integer) event.getData();
                mStatusBar.setVipStatus(vipStatus)
                        .setShowAnim(false)
                        .refresh();
                break;
            case 32:
                // This switches to the second tab, the same default that initTabs selects, and
                // moves focus onto the strip.
                mTabLayout.selectTab(1);
                mTabLayout.requestFocus();
                break;
            case 11:
                ((MainPresenter) presenter).reportAction("A1010", "1", "", "", "");
                break;
            case 12:
                String channelName = (String) event.getData();
                ((MainPresenter) presenter).reportEvent("A1020", "1", "", channelName);
                break;
            case 14:
                String exid = (String) event.getData();
                ((MainPresenter) presenter).reportEvent("A1030", "1", "", exid);
                break;
            case 102:
                ((MainPresenter) presenter).requestUserInfo();
                break;
            case 10:
                focusTabDelayed();
                break;
            case 13:
                LogUtils.d("--KEY_CODE_UP--");
                if (tabs != null && tabs.size() > 1) {
                    mTabLayout.requestFocus();
                } else if (tabs != null && tabs.size() == 1) {
                    mBtnTab.requestFocus();
                }
                break;
            case 100:
                mStatusBar.refresh();
                OperatorRequests.getInstance().getActivityPushList(1);
                OperatorRequests.getInstance().getActivityPushList(2);
                break;
            case 18:
                if (tabs != null && tabs.size() > 1) {
                    mTabLayout.requestFocus();
                } else if (tabs != null && tabs.size() == 1) {
                    mBtnTab.requestFocus();
                }
                break;
            case 19:
                mStatusBar.reload();
                break;
            case 15:
                LogUtils.d("--main-SCROLL_FIRST--");
                // Events closer than 500 ms to the last accepted one are dropped. For example,
                // with the last one accepted at 1000, an event at 1300 returns early, while one at
                // 1600 goes through and becomes the new reference.
                long time = SystemClock.uptimeMillis();
                if (time - lastScrollTime > 500) {
                    LogUtils.d("--time--" + (SystemClock.uptimeMillis() - lastScrollTime));
                    lastScrollTime = SystemClock.uptimeMillis();
                } else {
                    return;
                }
                // On the second tab this opens the default-page flow; on any other tab it only
                // moves focus up to the tab strip or the single button.
                if (currentTab == 1) {
                    showDefaultPage();
                } else if (tabs != null && tabs.size() > 1) {
                    mTabLayout.requestFocus();
                } else if (tabs != null && tabs.size() == 1) {
                    mBtnTab.requestFocus();
                }
                break;
            case 16:
                showDefaultPage();
                break;
        }
    }

    private void focusTabDelayed() {
        // Focus moves at once; selecting tab 0 waits for CountdownUtil's 300 timer to tick, and
        // onDestroy cancels it.
        mTabLayout.requestFocus();

        CountdownUtil.timer(300, new CountdownUtil.TimerCallback() {
            @Override
            public void onStart(Disposable disposable) {
            }

            @Override
            public void onTick(long v) {
                mTabLayout.selectTab(0);
            }
        });
    }

    private void showDefaultPage() {
        // Type 3 always ends in either an activity dialog or the promo dialog; see showActivities.
        showActivities(3);
    }

    private void showPromoDialog() {
        // One promo dialog instance is created lazily and reused on each call.
        if (promoDialog == null) {
            promoDialog = new PromoDialog(this);
        }
        promoDialog.show();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mStatusBar.refresh();
    }

    @Override
    public void showTabs(List<TabBean> tabs) {
        Log.e(tag, JsonUtil.toJson(tabs));
        // The field must be assigned before initFragments and initTabs, because both read tabs by
        // index.
        this.tabs = tabs;
        initFragments(tabs.size());
        initTabs(tabs.size());
        if (this.tabs != null && this.tabs.size() > 1) {
            mTabLayout.requestFocus();
        } else if (this.tabs != null && this.tabs.size() == 1) {
            // With a single tab, focus goes to the button only when no guide is up, so it does not
            // land under the overlay.
            if (guideController == null || !guideController.isShowing()) {
                mBtnTab.requestFocus();
            }
        }
    }

    @Override
    public void showError() {
        // Only one error view exists at a time. Setting updateShowing blocks the activity dialogs
        // while it is shown, and any guide is removed. onRetry clears both the view and the flag,
        // re-requests tabs, and asks for user info again only if none is cached in MyApp.
        if (errorView == null) {
            errorView = new ErrorView(this) {
                @Override
                public void onRetry() {
                    rlContainer.removeView(errorView);
                    errorView = null;
                    updateShowing = false;
                    ((MainPresenter) presenter).requestTabs();
                    if (MyApp.getInstance()
                            .getUserInfo() == null) {
                        ((MainPresenter) presenter).requestUserInfo();
                    }
                }
            };
            updateShowing = true;
            if (guideController != null && guideController.isShowing()) {
                guideController.remove();
            }
            rlContainer.addView(errorView);
        } else {
            LogUtils.d(tag, "--error view is showing--");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide is showing, any key only dismisses it and is consumed.
        if (guideController != null && guideController.isShowing()) {
            guideController.remove();
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With several tabs, Back first jumps to the second tab if the strip has focus on
                // another tab; otherwise it posts event 9 with the 1-based tab. For example, focus
                // on tab 0 selects tab 1, and on tab 1 it posts MessageEvent(9, 2). Back is always
                // consumed, so super never sees it here.
                if (tabs != null && tabs.size() > 1) {
                    LogUtils.d("--mTabLayout-position--" + mTabLayout.getSelectedTab()
                            .getPosition());
                    LogUtils.d("--mTabLayout-isSelected--" + mTabLayout.getSelectedTab()
                            .isSelected());
                    LogUtils.d("--mTabLayout-focus--" + mTabLayout.hasFocus());
                    if (mTabLayout.hasFocus() && mTabLayout.getSelectedTab()
                            .getPosition() != 1) {
                        mTabLayout.selectTab(1);
                    } else {
                        com.yao.mybaselib.util.EventBusUtil.post(
                                new com.yao.mybaselib.event.MessageEvent(9, currentTab + 1));
                    }
                    return true;
                } else if (tabs != null && tabs.size() == 1) {
                    // With one tab, Back on the focused button opens the default page; from inside
                    // the content it posts event 9 instead.
                    if (mBtnTab.hasFocus()) {
                        showDefaultPage();
                        return true;
                    } else {
                        com.yao.mybaselib.util.EventBusUtil.post(
                                new com.yao.mybaselib.event.MessageEvent(9, currentTab + 1));
                    }
                } else if (mTabLayout == null || mTabLayout.getSelectedTab() == null) {
                    showDefaultPage();
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // D-pad Up from the tab strip hands focus to the status bar and is consumed;
                // elsewhere it falls through to super.
                if (mTabLayout.hasFocus()) {
                    mStatusBar.takeFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // This only reports, and does not consume, a Down press from the first tab when
                // that tab's name matches the home_mine string.
                if (mTabLayout != null && mTabLayout.hasFocus() && mTabLayout.getSelectedTabPosition() == 0 && tabs != null && tabs.get(
                        0) != null && getString(R.string.home_mine).equals(
                        tabs.get(0).getTabName())) {
                    LogUtils.d(tag, "mine KEYCODE_DPAD_DOWN");
                    EventReporter.report("A0101", "1", "","1-0");
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        LogUtils.d("--onKeyLongPress");
        switch (keyCode) {
            // A long press on Back is consumed, so it never reaches the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * This is true while an update dialog or the error view is up. It blocks the guide and type-1
     * activity dialogs, and it is cleared by the general update's close, a type-1 dialog's close
     * or the error retry.
     */
    private boolean updateShowing = false;

    private void checkUpdate() {
        UpdateInfo updateInfo = MyApp.getInstance()
                .getUpdateInfo();
        if (updateInfo == null) {
            return;
        }
        // Type 0 is a general update decided by PackageVerifier from the package MD5, and type 1
        // is a forced update decided by version code; any other type shows nothing.
        int type = updateInfo.getPkgUpdateType();
        String md5 = updateInfo.getPkgMD5();
        switch (type) {
            case 0:
                checkGeneralUpdate(md5);
                break;
            case 1:
                checkForceUpdate(updateInfo.getVersionCode());
                break;
        }

    }

    //强制更新
    private void checkForceUpdate(int newVersionCode) {
        int versionCode = AppUtils.getAppVersionCode();
        boolean isUpdataChecked = MyApp.getInstance()
                .isUpdateChecked();
        LogUtils.d("--appUpdate updateInfo checkUrl: --" + isUpdataChecked);
        // A forced update needs both a newer server version code and the isUpdateChecked flag from
        // MyApp. Nothing here clears updateShowing afterwards, so the popups stay blocked.
        if (newVersionCode > versionCode && isUpdataChecked) {
            updateShowing = true;
            ForceUpdateDialog updateDialog = new ForceUpdateDialog(this);
            updateDialog.show();
        }
    }

    //非强制更新
    private void checkGeneralUpdate(String md5) {
        if (PackageVerifier.shouldUpdate(md5, false)) {
            updateShowing = true;
            // Closing the general update dialog releases the block and shows any activity popup
            // held back by applyInitBean.
            GeneralUpdateDialog updateDialog = new GeneralUpdateDialog(this) {
                @Override
                protected void onClose() {
                    updateShowing = false;
                    if (activityDialog != null) {
                        activityDialog.show();
                    }
                }
            };

            updateDialog.show();
        }
    }

    void showActivities(int type) {
        ActivitiesPushBean bean = ActivitiesManager.getPushBean(type);
        // Type 3 falls back to the promo dialog when there is no push bean or NetworkUtils.isConnected() is false; type
        // 1 just shows nothing.
        if (bean == null || !NetworkUtils.isConnected()) {
            if (type == 3) {
                showPromoDialog();
                return;
            }
            return;
        }
        // A bomb frequency of 1 shows the dialog at once; any other value asks the server for a
        // remaining show count and shows the dialog only when it is above 0. Type 1 also stays
        // hidden while an update is showing, and type 3 falls back to the promo dialog when the
        // count is 0.
        int id = bean.getId();
        int bombFrequency = bean.getBombFrequency();
        if (bombFrequency == 1) {
            showActivityDialog(bean, type);
        } else {
            OperatorRequests.getInstance()
                    .getActivityPushShowNum(id, bombFrequency, 0, new ActivityApi.ShowNumCallback() {
                        @Override
                        public void onResult(int num) {
                            if (type == 1) {
                                if (num > 0 && !updateShowing) {
                                    showActivityDialog(bean,
                                            1);
                                }
                            } else if (type == 3) {
                                if (num > 0) {
                                    showActivityDialog(bean,
                                            3);
                                } else {
                                    showPromoDialog();
                                }
                            }
                        }
                    });
        }
    }

    void showActivityDialog(ActivitiesPushBean bean, int type) {
        // A type-1 dialog never covers an update dialog; its close clears updateShowing and shows
        // the held-back init popup.
        if (type == 1 && updateShowing) {
            LogUtils.d("--版本更新正在显示--");
            return;
        }
        ActivitiesGuideDialog dialog = new ActivitiesGuideDialog(getContext(), bean, type) {
            @Override
            protected void onClose() {
                if (type == 1) {
                    updateShowing = false;
                    if (activityDialog != null) {
                        activityDialog.show();
                    }
                }
            }
        };
        dialog.show();
    }

    private ActivityPopupDialog activityDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("debugLog - MainActivity - onActivityResult");
        // Request code 100 with RESULT_OK reloads the current tab only when it is a HotFragment,
        // so the first tab is never refreshed here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            LogUtils.i("debugLog - MainActivity - onActivityResult - refrush");
            Fragment fragment = fragments.get(currentTab);
            if (fragment instanceof HotFragment) {
                ((HotFragment) fragment).refresh();
            }
        }
    }
}
