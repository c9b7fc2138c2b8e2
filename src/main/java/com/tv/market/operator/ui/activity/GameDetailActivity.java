/*
 * Shows one game's details on a TV screen and starts play from it. readArguments stores the ids
 * from the Bundle, initData sets up focus icons and asks GameDetailPresenter to load the detail,
 * and the presenter answers through the GameDetailView callbacks, which fill the views, the
 * screenshot row, the error view and the pay dialogs. A click on play or four-screen stores
 * playMode and goes through startPlay, which checks the logged-in user and the loaded resource,
 * reports an event, then launches directly or initializes the SDK first. Order results from the
 * dialogs and the presenter share the orderNo field, which the retry dialog later hands to
 * queryOrder.
 */
package com.tv.market.operator.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.operator.api.provider.ProviderHolder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.adapter.GameScreenshotAdapter;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.callback.GameDetailView;
import com.tv.market.operator.service.presenter.GameDetailPresenter;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.GameConfigBean;
import com.tv.market.operator.entity.ResourceBean;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.util.AlertDialogUtils;
import com.tv.market.operator.util.CountdownUtil;
import com.tv.market.operator.util.EventReporter;
import com.tv.market.operator.util.ImageLoader;
import com.tv.market.operator.util.PayModeUtil;
import com.tv.market.operator.util.SdkInitHelper;
import com.tv.market.operator.util.ViewAnimUtil;
import com.tv.market.operator.view.ErrorView;
import com.tv.market.operator.view.StatusBar;
import com.tv.market.operator.view.dialog.GameConfigDialog;
import com.tv.market.operator.view.dialog.block.BlockDialog;
import com.tv.market.operator.view.dialog.block.Strategy;
import com.tv.market.operator.view.scaleview.ScaleTextView;
import com.yao.mybaselib.event.MessageEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailActivity extends MyBaseActivity implements GameDetailView {

    @BindView(R.id.iv_logo_game)
    ImageView ivLogoGame;
    /**
     * Shown for any vipStatus other than 0.
     */
    @BindView(R.id.iv_vip_sub)
    ImageView ivVipSub;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    /**
     * Hidden when playWay is 2.
     */
    @BindView(R.id.tv_game_control_type_01)
    TextView tvGameControlType01;
    /**
     * Hidden when playWay is 1.
     */
    @BindView(R.id.tv_game_control_type_02)
    TextView tvGameControlType02;
    @BindView(R.id.tv_game_params)
    TextView tvGameParams;
    @BindView(R.id.tv_game_intro)
    TextView tvGameIntro;
    /**
     * Hidden while the countdown runs and shown again when it completes.
     */
    @BindView(R.id.btn_play_now)
    TextView btnPlayNow;
    /**
     * Focus target at start and after the countdown; its focus swaps the icon drawn on btnPlayNow.
     */
    @BindView(R.id.rl_play_now)
    RelativeLayout rlPlayNow;
    @BindView(R.id.btn_player_four)
    ScaleTextView btnPlayerFour;
    /**
     * Visible only when videoUrl is non-blank.
     */
    @BindView(R.id.btn_player_guide)
    ScaleTextView btnPlayerGuide;
    @BindView(R.id.rv_game_screenshot)
    TvRecyclerView rvGameScreenshot;
    @BindView(R.id.status_bar)
    StatusBar mStatusBar;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    /**
     * Shown only while the countdown runs; it takes focus from the play area.
     */
    @BindView(R.id.ll_count_timer)
    LinearLayout llCountTimer;
    /**
     * Parent that the error view is added to and removed from.
     */
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    // 页面传入参数
    private int resourceId;
    /**
     * Defaults to 0 and is sent with events as a string.
     */
    private int topicId;
    /**
     * Defaults to "0" when the key is absent.
     */
    private String tabPosId;
    private int screenNum;

    /**
     * Created only when there is at least one screenshot; the scroll listener calls onListScrolled
     * on it.
     */
    private GameScreenshotAdapter screenshotAdapter;
    /**
     * The presenter's screenshots alone, without the boLi item; the click handler casts it to
     * ArrayList to pass it on.
     */
    private List<String> screenshotUrls;
    /**
     * What the adapter displays: the boLi URL first when present, then every screenshot URL.
     */
    private List<String> screenshotItems;

    /**
     * Created lazily by getTimeOverDialog and reused on later calls.
     */
    private BlockDialog timeOverDialog;
    private BlockDialog vipGameDialog;
    private GameConfigDialog gameConfigDialog;
    /**
     * Non-null only while the error view is attached, so a second error does not add another one.
     */
    private ErrorView errorView;
    /**
     * Last order number from a pay callback or onOrderResult; the retry dialog queries it.
     */
    private String orderNo;

    private int playMode = 1;      // 1单屏; 2四分屏
    /**
     * Non-null only while a countdown is running.
     */
    private Disposable countdownDisposable;
    /**
     * Null until the detail loads; startPlay refuses to launch while it is null.
     */
    private ResourceBean resource;
    /**
     * Decides whether the guide button shows, and is the single image opened by the guide button.
     */
    private String videoUrl;
    /**
     * Read by onBackPressed to decide whether MainActivity must be opened first.
     */
    private boolean fromDeepLink = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    protected GameDetailPresenter createPresenter() {
        // The presenter receives this activity as its GameDetailView, so its results come back
        // through the callback methods below.
        return new GameDetailPresenter(this);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // There is no default, so a missing key yields 0 by Bundle.getInt.
        resourceId = bundle.getInt("key_resource_id");
        screenNum = bundle.getInt("key_screen_num", 0);
        tabPosId = bundle.getString("key_tabPos_id", "0");
        topicId = bundle.getInt("key_topic_id", 0);
    }

    @Override
    protected void initData() {
        // Evaluated from the launch Intent before anything else, so back handling is known for the
        // whole life of the screen.
        fromDeepLink = isDeepLinkEntry();
        // Listeners are set before initViews, so the focus that initViews gives to rlPlayNow
        // already swaps its icon to the selected one.
        bindFocusListeners();
        initViews();
        ((GameDetailPresenter) presenter).loadGameDetail(resourceId);
    }

    private void initViews() {
        // Every button starts with its plain icon, state 1.
        updatePlayNowIcon(1);
        updateFourScreenIcon(1);
        updateGuideIcon(1);

        btnPlayNow.setVisibility(View.VISIBLE);
        // Puts the D-pad's starting focus on the play area.
        rlPlayNow.requestFocus();

        mStatusBar.refresh();
    }

    /**
     * Each button shows its selected icon (state 2) while focused and its plain icon (state 1)
     * otherwise.
     */
    private void bindFocusListeners() {
        rlPlayNow.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updatePlayNowIcon(2);
            } else {
                updatePlayNowIcon(1);
            }
        });

        btnPlayerFour.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updateFourScreenIcon(2);
            } else {
                updateFourScreenIcon(1);
            }
        });

        btnPlayerGuide.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updateGuideIcon(2);
            } else {
                updateGuideIcon(1);
            }
        });
    }

    /**
     * Fills the header from the loaded resource; it reads the videoUrl field, so that field must
     * be set before this runs, which onGameDetailLoaded does.
     */
    private void showGameInfo(ResourceBean resourceBean, String logoUrl) {
        ImageLoader.load(context, logoUrl, ivLogoGame);
        tvGameName.setText(resourceBean.getName());
        tvGameIntro.setText(resourceBean.getDescription());

        // The game_params string takes two format arguments, tag then play count, and
        // Html.fromHtml turns any markup in the result into styled spans.
        Spanned htmlSpanned = Html.fromHtml(String.format(getString(R.string.game_params),
                resourceBean.getGameTag(), resourceBean.getPlayCount()));
        tvGameParams.setText(htmlSpanned);

        ivVipSub.setVisibility(resourceBean.getVipStatus() == 0 ? View.GONE : View.VISIBLE);

        // playWay 1 keeps only the first control label and 2 only the second; any other value
        // leaves both labels visible.
        if (1 == resourceBean.getPlayWay()) {
            tvGameControlType02.setVisibility(View.GONE);
        } else if (2 == resourceBean.getPlayWay()) {
            tvGameControlType01.setVisibility(View.GONE);
        }

        // A null, empty or whitespace-only videoUrl hides the guide button; otherwise it is shown
        // and an event is reported with the package name.
        if (StringUtils.isTrimEmpty(videoUrl)) {
            btnPlayerGuide.setVisibility(View.GONE);
        } else {
            btnPlayerGuide.setVisibility(View.VISIBLE);
            ((GameDetailPresenter) presenter).reportEvent("A0711", "1", "", resourceBean.getPkgName());
        }

        // The intro text is focusable; focus gives it the 1EA8ED background and full white text,
        // and losing focus restores the translate background and white_80 text.
        tvGameIntro.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvGameIntro.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1EA8ED));
                tvGameIntro.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tvGameIntro.setBackgroundColor(ContextCompat.getColor(context, R.color.translate));
                tvGameIntro.setTextColor(ContextCompat.getColor(context, R.color.white_80));
            }
        });
    }

    /**
     * Maps state 1 to the plain icon and 2 to the selected icon; any other value keeps the plain
     * icon set as the default.
     */
    private void updatePlayNowIcon(int focusState) {
        int iconResId = R.mipmap.icon_play_now;
        switch (focusState) {
            case 1:
                iconResId = R.mipmap.icon_play_now;
                break;
            case 2:
                iconResId = R.mipmap.icon_play_now_select;
                break;
        }
        setIconDrawable(iconResId, 66, btnPlayNow);
    }

    /**
     * Same mapping as updatePlayNowIcon, for the four-screen button.
     */
    private void updateFourScreenIcon(int focusState) {
        int iconResId = R.mipmap.icon_four_screen;
        switch (focusState) {
            case 1:
                iconResId = R.mipmap.icon_four_screen;
                break;
            case 2:
                iconResId = R.mipmap.icon_four_screen_select;
                break;
        }
        setIconDrawable(iconResId, 66, btnPlayerFour);
    }

    /**
     * Same mapping as updatePlayNowIcon, for the guide button.
     */
    private void updateGuideIcon(int focusState) {
        int iconResId = R.mipmap.icon_key_intro;
        switch (focusState) {
            case 1:
                iconResId = R.mipmap.icon_key_intro;
                break;
            case 2:
                iconResId = R.mipmap.icon_key_intro_select;
                break;
        }
        setIconDrawable(iconResId, 66, btnPlayerGuide);
    }

    /**
     * Draws the icon above the text as a square of width dp, for example 66 dp converted to
     * pixels. setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds
     * variant, draws with the bounds the drawable already has.
     */
    private void setIconDrawable(int iconResId, int width, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        drawable.setBounds(0, 0, SizeUtils.dp2px(width), SizeUtils.dp2px(width));
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Selected screenshots grow to 1.06 scale and the previously selected one returns to 1.00; a
     * click opens ImgBannerActivity at the matching screenshot.
     */
    private void bindScreenshotListeners() {
        rvGameScreenshot.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                ViewAnimUtil.scaleView(itemView, 1.00f);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                ViewAnimUtil.scaleView(itemView, 1.06f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The click handler is ignored until both lists exist; screenshotUrls stays null
                // if the presenter delivered none.
                if (screenshotItems == null || screenshotUrls == null) {
                    return;
                }

                // When a leading boLi item was added, screenshotItems is one longer than
                // screenshotUrls and every index is shifted by one. Example: with 3 screenshots
                // plus the boLi item, clicking position 2 opens index 1 of screenshotUrls, and
                // clicking the boLi item itself opens no screenshot.
                int realPosition = position;
                if (screenshotItems.size() > screenshotUrls.size()) {
                    realPosition -= 1;
                }
                if (realPosition < 0) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("key_screenshot_index", realPosition);
                // The whole screenshot list goes along with the index, so the viewer can page
                // through all of them.
                bundle.putStringArrayList("key_screenshot_list", (ArrayList<String>) screenshotUrls);
                ActivityUtils.startActivity(bundle, ImgBannerActivity.class);
            }
        });

        rvGameScreenshot.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolling with a positive dx notifies the adapter; other scrolling is
                // ignored.
                if (dx > 0) {
                    screenshotAdapter.onListScrolled();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Builds the list the adapter shows. The boLi item is added only when both boLiUrl and
     * streamUrl are non-empty, and that is what makes screenshotItems one longer than
     * screenshotUrls in the click handler. With no screenshots no adapter is set, even if a boLi
     * URL exists.
     */
    private void setupScreenshots(ResourceBean resourceBean, List<String> screenshotUrls, String boLiUrl, String streamUrl) {
        rvGameScreenshot.setSpacingWithMargins(0, SizeUtils.dp2px(12f));

        // Reset before the empty check, so a reload without screenshots leaves an empty list
        // rather than the previous one.
        screenshotItems = new ArrayList<>();
        if (screenshotUrls == null || screenshotUrls.isEmpty()) {
            return;
        }

        screenshotAdapter = new GameScreenshotAdapter(context);
        if (!TextUtils.isEmpty(boLiUrl) && !TextUtils.isEmpty(streamUrl)) {
            screenshotAdapter.setBoLiUrl(boLiUrl);
            screenshotAdapter.setStreamUrl(streamUrl);
            screenshotItems.add(boLiUrl);
        }
        screenshotItems.addAll(screenshotUrls);
        screenshotAdapter.setData(screenshotItems);
        rvGameScreenshot.setAdapter(screenshotAdapter);
    }

    /**
     * tv_game_intro is also routed here but falls to the default case, so clicking it changes
     * nothing beyond its focus styling.
     */
    @OnClick({R.id.tv_game_intro, R.id.rl_play_now, R.id.btn_player_four, R.id.btn_player_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_play_now:
                // The field keeps the last chosen mode; startPlay receives it as an argument.
                playMode = 1;
                startPlay(playMode);
                break;
            case R.id.btn_player_four:
                playMode = 2;
                startPlay(playMode);
                break;
            case R.id.btn_player_guide:
                showGuideImage();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click, with an empty package name if the resource has not loaded, then opens
     * ImgBannerActivity with a one-item list holding videoUrl and no index.
     */
    private void showGuideImage() {
        ((GameDetailPresenter) presenter).reportEvent("A0712", "1", "", resource == null ? "" : resource.getPkgName());
        Bundle bundle = new Bundle();
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(videoUrl);
        bundle.putStringArrayList("key_screenshot_list", imgs);
        ActivityUtils.startActivity(bundle, ImgBannerActivity.class);
    }

    /**
     * Has three outcomes. With no logged-in user it sends two reports and a login toast. With no
     * loaded resource it sends reports that include the user's VIP and type values, then an error
     * toast. Otherwise it reports the play with the package name and the app's VIP flag, then
     * launches.
     */
    private void startPlay(int playMode) {
        String topicIdStr = String.valueOf(topicId);
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (userInfo == null) {
            EventReporter.report("A0720", "1", "", tabPosId, topicIdStr, "", "", "");
            EventReporter.report("A0800", "0", "", "1");
            ToastUtils.showShort("请先登录");
            return;
        }
        String userTypeStr = String.valueOf(userInfo.getUserType());
        String isVipStr = String.valueOf(userInfo.getIsVip());
        if (resource == null) {
            EventReporter.report("A0720", "1", "", tabPosId, topicIdStr, "", "", isVipStr, userTypeStr);
            // The fourth argument, "1", "2" or "3" across the failure paths, tells the A0800
            // reports apart.
            EventReporter.report("A0800", "0", "", "2");
            ToastUtils.showShort("获取游戏资源失败");
            return;
        }
        String pkgName = resource.getPkgName();
        // Only vipStatus 1 counts as a VIP app here, while the badge in showGameInfo shows for any
        // non-zero value.
        String isVipApp = resource.getVipStatus() == 1 ? "1" : "0";
        EventReporter.report("A0720", "1", "", tabPosId, topicIdStr, pkgName, isVipApp, isVipStr, userTypeStr);
        // Readiness is kept app-wide, so SDK init runs again only while it has not yet succeeded
        // or after it failed.
        if (MyApp.isSdkReady()) {
            launchGame(playMode);
        } else {
            initSdkAndPlay(playMode);
        }
    }

    /**
     * 启动游戏
     *
     * @param playMode 1单屏; 2四分屏
     */
    private void launchGame(int playMode) {
        // Requires a logged-in user and a loaded resource; startPlay checks both before any path
        // that reaches this. authInfo comes from the app's shared request parameter map.
        String account = MyApp.getInstance().getUserInfo().getAccount();
        String authInfo = (String) MyApp.getInstance().getRequestParams().get("authInfo");
        ((GameDetailPresenter) presenter).startGame(authInfo, playMode, account,
                resource.getPkgName(), resource.getId() + "", resource, videoUrl, resource.getName());
    }

    /**
     * Passes the provider's merchant number and the CHANNEL meta-data to SdkInitHelper. On success
     * it stores readiness and launches with the same playMode that was captured. On failure it
     * clears readiness, reports the error message and shows a retry toast.
     */
    private void initSdkAndPlay(int playMode) {
        String mchId = ProviderHolder.getProvider().getMechNo();
        String channel = MetaDataUtils.getMetaDataInApp("CHANNEL");
        SdkInitHelper.init(this, mchId, channel, new SdkInitHelper.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("初始化 SDK 成功");
                MyApp.getInstance().setSdkReady(true);
                launchGame(playMode);
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtils.d("初始化 SDK 失败", errorMsg);
                EventReporter.report("A0800", "0", "", "3", errorMsg);
                MyApp.getInstance().setSdkReady(false);
                ToastUtils.showShort("初始化游戏失败，请重试");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }

        // After a deep-link entry, MainActivity is opened before this screen finishes, so back
        // leads to the main screen.
        if (fromDeepLink) {
            ActivityUtils.startActivity(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("--onResume--");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every playing video as soon as the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialogs are only dismissed here and the instances are kept for reuse.
        dismissTimeOverDialog();
        dismissVipGameDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeOverDialog = null;
        mStatusBar.release();
        // Disposing the countdown keeps its onComplete from touching views after destroy.
        cancelCountdown();
    }

    @Override
    protected void handleEvent(MessageEvent event) {
        LogUtils.d("--gameDetail--" + event.getCode());
        switch (event.getCode()) {
            case 100:
                mStatusBar.refresh();
                OperatorRequests.getInstance().getActivityPushList(1);
                break;

            case 22:
                mStatusBar.setVipStatus(0);
                break;

            case 21:
                mStatusBar.setVipStatus(1);
                break;

            case 23:
                int vipStatus = (int) event.getData();
                LogUtils.d("--UPDATE_VIP--" + vipStatus);
                mStatusBar.setVipStatus(vipStatus);
                mStatusBar.setShowAnim(false).refresh();
                break;

            case 25:
                mStatusBar.setShowAnim(false).refresh();
                startCountdown();
                break;

            default:
                break;
        }
    }

    private void startCountdown() {
        // Counts from 5 through CountdownUtil, and each emitted value is shown in tvCountDown. A
        // countdown still running is stopped first.
        cancelCountdown();
        CountdownUtil.countdown(5)
                .doOnSubscribe(disposable -> {
                    LogUtils.d("--disposable--start-");
                    btnPlayNow.setVisibility(View.INVISIBLE);
                    llCountTimer.setVisibility(View.VISIBLE);
                    llCountTimer.requestFocus();
                })
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so cancelCountdown can stop the sequence early.
                        countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Integer count) {
                        showCountdown(count);
                    }

                    private void showCountdown(Integer count) {
                        LogUtils.d("--countdown--" + count);
                        tvCountDown.setText(count + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Clears the finished disposable, then restores the play button and its
                        // focus.
                        cancelCountdown();
                        llCountTimer.setVisibility(View.GONE);
                        btnPlayNow.setVisibility(View.VISIBLE);
                        rlPlayNow.requestFocus();
                    }
                });
    }

    /**
     * Safe to call repeatedly: after the first call the reference is null and later calls do
     * nothing.
     */
    private void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    //=========================== For View Callback ==================================//

    @Override
    public void onGameDetailLoaded(ResourceBean resourceBean, List<String> screenshots,
                                   String logoUrl, String videoUrl, String boLiUrl, String streamUrl) {
        // The fields are set before showGameInfo runs, because it reads videoUrl to decide the
        // guide button.
        this.videoUrl = videoUrl;
        this.resource = resourceBean;
        this.screenshotUrls = screenshots;
        showGameInfo(resourceBean, logoUrl);
        setupScreenshots(resourceBean, screenshots, boLiUrl, streamUrl);
        // Bound after setupScreenshots, since the scroll callback uses the adapter created there.
        bindScreenshotListeners();

        // 打点
        ((GameDetailPresenter) presenter).reportEvent("A0710", "1", "", tabPosId, topicId + "", resource.getPkgName());
    }

    @Override
    public void showErrorView() {
        // Keeps a single error view. Retry removes it, clears the field and reloads the same
        // resourceId.
        if (errorView == null) {
            errorView = new ErrorView(this) {
                @Override
                public void onRetry() {
                    rlContainer.removeView(errorView);
                    errorView = null;
                    ((GameDetailPresenter) presenter).loadGameDetail(resourceId);
                }
            };
            rlContainer.addView(errorView);
        } else {
            LogUtils.d(tag, "--error view is showing--");
        }
    }

    @Override
    public void onOrderResult(String orderNo, int code, String msg) {
        // Stores orderNo before any dialog, so the retry button can query it. Code 1 shows the
        // confirm-only dialog; code 0 and every other code show the retry dialog.
        this.orderNo = orderNo;
        if (code == 0) {
            EventReporter.report("A0521", "0", msg, orderNo);
            showTariffDialog(1, msg);
        } else if (code == 1) {
            EventReporter.report("A0522", "1", "", orderNo);
            showTariffDialog(0, msg);
        } else {
            showTariffDialog(1, msg);
        }
    }

    /**
     * True only when the launch Intent's action equals the deep-link action string; a null Intent
     * gives false.
     */
    private boolean isDeepLinkEntry() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        return "com.tv.game.ACTION_DEEP_LINK".equals(intent.getAction());
    }

    @Override
    public void showGameConfig(GameConfigBean gameConfigBean) {
        // The dialog is created once and then reused with the new config.
        if (gameConfigDialog == null) {
            gameConfigDialog = new GameConfigDialog(context);
        }
        gameConfigDialog.setConfig(gameConfigBean).show();
    }

    @Override
    public void showVipGameDialog() {
        // The exit button shows for this dialog, unlike the time-over dialog, which hides it.
        BlockDialog gameDialog = getVipGameDialog();
        // Pay result 1 shows the message as a toast, 2 shows the confirm-only dialog, and any
        // other value shows the retry dialog for the stored orderNo.
        gameDialog.setMessage(getString(R.string.vip_game_msg))
                .setShowExit(true)
                .setOnExitListener(v -> {
                })
                .setOnPayListener((orderNo, resultCode, message) -> {
                    this.orderNo = orderNo;
                    gameDialog.dismiss();
                    if (resultCode == 1) {
                        ToastUtils.showShort(message);
                    } else if (resultCode == 2) {
                        showTariffDialog(0, message);
                    } else {
                        showTariffDialog(1, message);
                    }
                })
                .show();
    }

    @Override
    public void showTimeOverDialog() {
        BlockDialog timeOverDialog = getTimeOverDialog();
        // The title depends on whether the pay mode is VIP.
        String title = getString(PayModeUtil.isVipMode() ? R.string.game_buy_time_over : R.string.game_time_over);
        String summary = getString(R.string.game_no_time_summary);
        timeOverDialog
                .setShowExit(false)
                .setMessage(title)
                .setExtraMessage((CharSequence) summary)
                .setOnExitListener(v -> {
                })
                .setOnPayListener((type, resultCode, message) -> {
                    // The dialog closes first; the callback's first argument is then stored as
                    // orderNo, as in the VIP dialog.
                    timeOverDialog.dismiss();
                    this.orderNo = type;
                    if (resultCode == 1) {
                        ToastUtils.showShort(message);
                    } else if (resultCode == 2) {
                        showTariffDialog(0, message);
                    } else {
                        showTariffDialog(1, message);
                    }
                })
                .show();
    }

    /**
     * isDouble 0 shows one confirm button. 1 shows retry and confirm, where retry queries the
     * stored orderNo. Any other value shows nothing.
     */
    private void showTariffDialog(int isDouble, String msg) {
        LogUtils.d("--isDouble--" + isDouble);
        if (isDouble == 0) {
            AlertDialogUtils.showConfirmDialog(msg, null, getString(R.string.confirm), true, null);
        } else if (isDouble == 1) {
            AlertDialogUtils.showRetryDialog(msg, getString(R.string.tariff_if_payed_retry),
                    getString(R.string.retry), getString(R.string.confirm), true, () -> {
                        ((GameDetailPresenter) presenter).queryOrder(orderNo);
                    }, null);
        }
    }

    //=========================== For TimeOver Dialog ==================================//

    private BlockDialog getTimeOverDialog() {
        // Created on first use with the time-over strategy and reused after that.
        if (timeOverDialog == null) {
            timeOverDialog = new BlockDialog(this, Strategy.TIME_OVER);
        }
        return timeOverDialog;
    }

    private void dismissTimeOverDialog() {
        // Dismisses only a dialog that exists and is showing; otherwise it does nothing.
        if (timeOverDialog != null && timeOverDialog.isShowing()) {
            timeOverDialog.dismiss();
        }
    }

    private BlockDialog getVipGameDialog() {
        // Created on first use with the VIP-game strategy and reused after that.
        if (vipGameDialog == null) {
            vipGameDialog = new BlockDialog(this, Strategy.VIP_GAME);
        }
        return vipGameDialog;
    }

    private void dismissVipGameDialog() {
        // Dismisses only a dialog that exists and is showing; otherwise it does nothing.
        if (vipGameDialog != null && vipGameDialog.isShowing()) {
            vipGameDialog.dismiss();
        }
    }
}
