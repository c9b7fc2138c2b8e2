/*
 * Shows one activity's detail screen, where the user draws prizes by pressing one of up to three
 * gift buttons. initData shows a loading dialog and asks the presenter for the detail, or first
 * shows a login guide if there is no account. The presenter answers through showActivitiesDetail,
 * which stores the bean and starts loading the background image. picLoadListener then reacts to
 * that load: on success it closes the dialog, requests the draw count and calls showActivity to
 * reveal the gifts and buttons. lotteryNumCallback fills lotteryNum and expiryFlag, which
 * onGiftClicked reads to choose between a toast and a new draw with its result dialog.
 */
package com.tv.market.operator.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.entity.ActivitiesDetailBean;
import com.tv.market.operator.service.ActivityApi;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.service.callback.ActivitiesDetailView;
import com.tv.market.operator.service.presenter.ActivitiesDetailPresenter;
import com.tv.market.operator.util.EventReporter;
import com.tv.market.operator.util.ImageLoader;
import com.tv.market.operator.view.activities.ActivitiesResultDialog;
import com.tv.market.operator.view.activities.ActivityRewardDialog;
import com.tv.market.operator.view.activities.ActivityRuleDialog;
import com.tv.market.operator.view.activities.LoginGuideDialog;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.JsonUtil;

/**
 * 活动详情页
 */
public class ActivitiesDetailActivity extends MyBaseActivity implements ActivitiesDetailView {

    //礼物动画
    private Animation giftAnim;
    //活动详情bean
    private ActivitiesDetailBean detailBean;
    //背景图数目
    int backgroundPicNum;
    //礼物聚焦态的图片地址
    String selectPicUrl;
    //礼物非聚焦态的图片地址
    String unselectPicUrl;
    //我的奖品 弹窗背景图
    String prizeBgUrl;
    //活动规则 弹窗背景图
    String ruleBgUrl;
    //活动规则说明
    String ruleContent;
    //加载
    Dialog loadingDialog;
    //活动剩余次数
    private int lotteryNum;
    //活动ID
    private int activityId;
    //过期日期
    private Long expiryDate;
    //无抽奖次数时需要提示的语句
    String overrunTipsText;
    //是否通过深链接进入
    boolean fromDeepLink;
    //请求抽奖次数的回调
    ActivityApi.LotteryNumCallback lotteryNumCallback = new ActivityApi.LotteryNumCallback() {
        @Override
        public void onLotteryNumResult(String bean) {
            LogUtils.d("--getCanLotteryNum result == " + "--" + bean);
            // The result is a JSON string. A non-empty one supplies lotteryNum and
            // activityExpiryFlag, and an empty or null one resets the count to 0. The label
            // changes only once the background has loaded (loadSuccess), so a result that arrives
            // earlier just stores the values.
            if (!TextUtils.isEmpty(bean)) {
                lotteryNum = JsonUtil.getInt(bean, "lotteryNum");
                expiryFlag = JsonUtil.getInt(bean, "activityExpiryFlag");
                LogUtils.d("--getCanLotteryNum mIsLoadSuccess== " + loadSuccess + "，lotteryNum == " + lotteryNum
                        + ", activityExpiryFlag== " + expiryFlag);
                // When activityExpiryFlag is not 0 the label is left alone, but lotteryNum and
                // expiryFlag are still kept for onGiftClicked. A negative count is raised to 0
                // only here, so -2 is shown as 0.
                if (loadSuccess && expiryFlag == 0) {
                    if (lotteryNum < 0) {
                        lotteryNum = 0;
                    }
                    mTvLotteryNum.setText(StringUtils.getString(R.string.activity_detail_done_num, String.valueOf(lotteryNum)));
                }
            } else {
                lotteryNum = 0;
                if (loadSuccess) {
                    mTvLotteryNum.setText(StringUtils.getString(R.string.activity_detail_done_num, String.valueOf(lotteryNum)));
                }
            }
        }
    };
    //bundle参数
    private int fromType;
    /**
     * Filled only by lotteryNumCallback and stays 0 until a response arrives. A value of 1 makes
     * onGiftClicked show the activity-ended toast whatever the count is.
     */
    private int expiryFlag;
    //标记加载结果
    boolean loadSuccess;

    @Override
    protected void readArguments(Bundle extras) {
        // A missing key reads as Bundle's default of 0, or 0L for the expiry date, so expiryDate
        // is never null here. requestLottery may set it to null later.
        activityId = extras.getInt("activities_id");
        expiryDate = extras.getLong("activities_expiry_Date");
        fromType = extras.getInt("activities_from_type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own ActivitiesDetailPresenter;
        // initData and the login guide cast presenter back to that type.
        return newPresenter();
    }

    protected ActivitiesDetailPresenter newPresenter() {
        return new ActivitiesDetailPresenter(this);
    }

    @BindView(R.id.activity_bg)
    ImageView mActivityBg;
    @BindView(R.id.first_gift)
    ImageView mFirstGift;
    @BindView(R.id.second_gift)
    ImageView mSecondGift;
    @BindView(R.id.third_gift)
    ImageView mThirdGift;
    @BindView(R.id.lottery_num)
    TextView mTvLotteryNum;
    @BindView(R.id.btn_reward)
    Button mBtnReward;
    @BindView(R.id.btn_rule)
    Button mBtnRule;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any gift rotation still running when the screen is destroyed.
        clearGiftAnimations();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened through the deep-link action, MainActivity is started before
        // the normal back handling closes this screen.
        if (fromDeepLink) {
            //从活动入口进入这里，点击返回，直接到大厅页
            com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        fromDeepLink = isDeepLinkIntent();

        //获取详情时显示加载外显
        loadingDialog = createLoadingDialog();
        if (loadingDialog != null) {
            // The dialog stays up until the background image loads or fails, or until it turns out
            // there is no account.
            loadingDialog.show();
        }
        //暂时隐藏 游戏规则  获奖明细 按钮
        mBtnRule.setVisibility(View.GONE);
        // Both buttons stay hidden until showActivity makes them visible after the background has
        // loaded.
        mBtnReward.setVisibility(View.GONE);
        // Without an account the detail is not requested. The login guide retries the load when
        // confirmed and shows a network-error toast if there is still no account.
        if (OperatorRequests.getInstance().hasAccount()) {
            ((ActivitiesDetailPresenter) presenter).loadDetail(activityId);
        } else {
            dismissLoading();
            new LoginGuideDialog(getContext()) {
                @Override
                protected void onLoginConfirmed() {
                    if (OperatorRequests.getInstance().hasAccount()) {
                        ((ActivitiesDetailPresenter) ActivitiesDetailActivity.this.presenter).loadDetail(activityId);
                    } else {
                        ToastUtils.showShort(StringUtils.getString(R.string.network_error));
                    }
                }
            }.show();
        }
        //加载动画
        giftAnim = AnimationUtils.loadAnimation(this, R.anim.gift_rotate_anim);
    }

    @Override
    protected void handleEvent(MessageEvent baseEvent) {
        LogUtils.d("--ActivitiesDetail--" + baseEvent.getCode());
    }

    @Override
    public void showActivitiesDetail(ActivitiesDetailBean bean) {
        // Kept in detailBean because picLoadListener reads it once the background image is ready.
        this.detailBean = bean;
        showDetailResources(detailBean);
    }

    /**
     * 初始化 详情界面所需资源
     *
     * @param bean 资源
     */
    private void showDetailResources(ActivitiesDetailBean bean) {
        LogUtils.d("--ActivitiesDetail init Detail Resource--" + bean);
        //详情为空，加载失败
        if (bean != null) {
            //加载背景图
            ImageLoader.load(getContext(), bean.getBackgroundPicStr(), mActivityBg, 0, picLoadListener);
            // backgroundPicNum picks the layout: 1 uses only the middle gift, and any other value,
            // 0 included, uses all three.
            backgroundPicNum = bean.getBackgroundPicNum();
            selectPicUrl = bean.getInteractionButtonSelectPicStr();
            unselectPicUrl = bean.getInteractionButtonUnselectPicStr();
            //先隐藏所有GIFT,显示时onFocusChangeListener会把图切换成聚焦态时的图片
            mFirstGift.setVisibility(View.INVISIBLE);
            mSecondGift.setVisibility(View.INVISIBLE);
            mThirdGift.setVisibility(View.INVISIBLE);
            // With one gift, that gift gets the focused image. Otherwise the first gift gets the
            // focused image and the other two the unfocused one, matching the focus that
            // showActivity requests later.
            if (backgroundPicNum == 1) {
                ImageLoader.load(getContext(), selectPicUrl, mSecondGift, 0);
            } else {
                ImageLoader.load(getContext(), selectPicUrl, mFirstGift, 0);
                ImageLoader.load(getContext(), unselectPicUrl, mSecondGift, 0);
                ImageLoader.load(getContext(), unselectPicUrl, mThirdGift, 0);
            }
            //得到礼物对应的gif地址，预加载gif
            String gifUrl = bean.getInteractionButtonAfterSelectPicStr();
            // Only a URL containing ".gif" is preloaded, through the application context, so it is
            // fetched ahead of use.
            if (!TextUtils.isEmpty(gifUrl) && gifUrl.contains(".gif")) {
                ImageLoader.preload(MyApp.getInstance(), gifUrl);
            }
        } else {
            // For a null bean the loading dialog closes and an error toast is shown, and the gifts
            // and buttons stay hidden.
            dismissLoading();
            ToastUtils.showShort(StringUtils.getString(R.string.network_error));
        }
    }

    /**
     * 按钮的聚焦事件
     *
     * @param isFist        是否聚焦，是true，否为false
     * @param selectUrl     聚焦状态下的图片地址
     * @param unselectedUrl 非聚焦状态下的图片地址
     * @param view          需要聚焦的view
     */
    private void updateGiftImage(boolean isFist, String selectUrl, String unselectedUrl, ImageView view) {
        // Both branches first stop the running animation. The image is then reloaded, and only the
        // focused branch attaches giftAnim, so only the gift that has focus rotates.
        if (isFist) {
            view.clearAnimation();
            loadGiftImage(getContext(), selectUrl, view, true);
        } else {
            view.clearAnimation();
            loadGiftImage(getContext(), unselectedUrl, view, false);
        }
    }

    /**
     * 去掉所有动画
     */
    private void clearGiftAnimations() {
        mFirstGift.clearAnimation();
        mSecondGift.clearAnimation();
        mThirdGift.clearAnimation();
    }

    /**
     * 显示窗口（需在资源加载完成后）
     *
     * @param bean 要显示的资源
     */
    private void showActivity(ActivitiesDetailBean bean) {
        LogUtils.d("--ActivitiesDetail real show activity--" + bean);
        // Called only from picLoadListener after the background is ready, so backgroundPicNum and
        // the gift URLs are already set by showDetailResources.
        if (bean != null) {
            EventReporter.report("A1503", "1", "", String.valueOf(fromType));

            // These values feed onGiftClicked and the rule and reward dialogs, and they stay null
            // until this runs.
            overrunTipsText = bean.getOverrunTimesTips();
            prizeBgUrl = bean.getMyPrizeBackgroundPicStr();
            ruleBgUrl = bean.getActivityRuleBackgroundPicStr();
            ruleContent = bean.getActivityRuleContent();
            mBtnRule.setVisibility(View.VISIBLE);
            mBtnReward.setVisibility(View.VISIBLE);
            // Focus is requested before any listener is attached, so the explicit updateGiftImage
            // call sets the starting focused image.
            if (backgroundPicNum == 1) {
                mSecondGift.setVisibility(View.VISIBLE);
                mSecondGift.requestFocus();
                updateGiftImage(true, selectPicUrl, unselectPicUrl, mSecondGift);
                mSecondGift.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        updateGiftImage(hasFocus, selectPicUrl, unselectPicUrl, mSecondGift);
                    }
                });
            } else {
                mFirstGift.setVisibility(View.VISIBLE);
                mSecondGift.setVisibility(View.VISIBLE);
                mThirdGift.setVisibility(View.VISIBLE);

                mFirstGift.requestFocus();
                updateGiftImage(true, selectPicUrl, unselectPicUrl, mFirstGift);
                mFirstGift.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        updateGiftImage(hasFocus, selectPicUrl, unselectPicUrl, mFirstGift);
                    }
                });
                // Each gift gets its own listener that swaps only its own image, so moving focus
                // turns one gift off and another on.
                mSecondGift.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        updateGiftImage(hasFocus, selectPicUrl, unselectPicUrl, mSecondGift);
                    }
                });
                mThirdGift.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        updateGiftImage(hasFocus, selectPicUrl, unselectPicUrl, mThirdGift);
                    }
                });
            }

            String rewardSelectPic = bean.getMyPrizeSelectPicStr();
            String rewardUnselectPic = bean.getMyPrizeUnSelectPicStr();
            // A button selector is applied only when both of its state URLs are present; otherwise
            // the button keeps its layout appearance.
            if (!TextUtils.isEmpty(rewardSelectPic) && !TextUtils.isEmpty(rewardUnselectPic)) {
                ImageLoader.loadSelector(getContext(), rewardSelectPic, rewardUnselectPic, mBtnReward);
            }

            String ruleSelectPic = bean.getActivityRuleSelectPicStr();
            String ruleUnSelectPic = bean.getActivityRuleUnSelectPicStr();
            if (!TextUtils.isEmpty(ruleSelectPic) && !TextUtils.isEmpty(ruleUnSelectPic)) {
                ImageLoader.loadSelector(getContext(), ruleSelectPic, ruleUnSelectPic, mBtnRule);
            }
        }
    }

    /**
     * Both callbacks return false, which lets Glide set the loaded image or error drawable on the
     * target itself.
     */
    com.bumptech.glide.request.RequestListener picLoadListener = new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            dismissLoading();
            // With loadSuccess false, lotteryNumCallback never updates the label.
            loadSuccess = false;
            ToastUtils.showShort(StringUtils.getString(R.string.network_error));
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            dismissLoading();
            // The first count request (flag 0) is sent only after loadSuccess is set, so its
            // callback is allowed to update the label.
            if (detailBean != null) {
                loadSuccess = true;
                requestLottery(activityId, 0);
                showActivity(detailBean);
            }
            return false;
        }
    };

    /**
     * 游戏规则弹窗
     */
    @OnClick(R.id.btn_rule)
    void onClickRule() {
        // The dialog's content comes from the values stored by showActivity.
        EventReporter.report("A1506", "1", "", String.valueOf(fromType));

        ActivityRuleDialog ruleDialog = new ActivityRuleDialog(this);
        ruleDialog.setBackgroundUrl(ruleBgUrl);
        ruleDialog.setRuleContent(ruleContent);
        ruleDialog.show();
    }

    /**
     * 获奖明细弹窗
     */
    @OnClick(R.id.btn_reward)
    void onClickReward() {
        EventReporter.report("A1505", "1", "", "");

        ActivityRewardDialog rewardDialog = new ActivityRewardDialog(this);
        rewardDialog.setBackgroundUrl(prizeBgUrl);
        // The dialog gets only the activity id and the background URL.
        rewardDialog.setActivityId(activityId);
        rewardDialog.show();
    }

    @OnClick(R.id.first_gift)
    void onClickFistGift() {
        // All three gifts share onGiftClicked; which gift is pressed makes no difference.
        onGiftClicked();
    }

    @OnClick(R.id.second_gift)
    void onClickSecondGift() {
        onGiftClicked();
    }

    @OnClick(R.id.third_gift)
    void onClickThirdGift() {
        onGiftClicked();
    }

    //请求抽奖次数
    void requestLottery(int activityId, int lotteryNumFlag) {
        // For fromType 4 or a negative stored date, the field itself is set to null, so this and
        // every later request sends a null expiry date. For example, -1 becomes null, while 0 or a
        // positive date is passed as it is.
        if (fromType == 4 || (expiryDate != null && expiryDate < 0L)) {
            expiryDate = null;
        }
        // lotteryNumFlag is 0 for the count query after loading and 1 when a gift is pressed; both
        // answers arrive in lotteryNumCallback.
        OperatorRequests.getInstance().getLotteryNum(activityId, lotteryNumFlag, expiryDate, lotteryNumCallback);
    }

    //礼物按钮点击
    void onGiftClicked() {
        //用户交互，去点动画
        clearGiftAnimations();
        //再请求抽奖时已经得到是否 活动过期标识位expiryFlag 信息
        if (expiryFlag == 1) {
            // The expiry check comes first, so an ended activity shows this toast even when draws
            // remain.
            ToastUtils.showShort(StringUtils.getString(R.string.activity_is_end));
        } else {
            //当前剩余抽奖次数 <= 0
            if (lotteryNum <= 0) {
                // lotteryNum is 0 until the first response, so a press before then lands here. The
                // server's overrun tip is preferred over the built-in message.
                EventReporter.report("A1507", "1", "", "");
                //有超限提示时显示该提示
                if (!TextUtils.isEmpty(overrunTipsText)) {
                    ToastUtils.showShort(overrunTipsText);
                } else {
                    ToastUtils.showShort(StringUtils.getString(R.string.activity_detail_no_lottery_num));
                }
            } else {
                //有消费次数
                EventReporter.report("A1504", "1", "" , "");
                // The draw request and the result dialog start together. The dialog does not wait
                // for the callback, which updates lotteryNum and the label when it arrives.
                requestLottery(activityId, 1);
                ActivitiesResultDialog resultDialog = new ActivitiesResultDialog(getContext(), detailBean);
                resultDialog.show();
            }
        }
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载礼物图片，聚焦时附带旋转动画
     *
     * @param context   activity
     * @param url       资源地址
     * @param imageView 需要填充的控件
     * @param isFist    是否聚焦
     */
    public void loadGiftImage(final Context context, String url, final ImageView imageView, final boolean isFist) {
        // Both checks return without loading anything when the context or view is null.
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (isFist) {
            // The memory cache is skipped on each load, and resource id 0 is given for placeholder
            // and error. giftAnim is assigned at the end of initData, before showActivity can
            // trigger a focused load.
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .skipMemoryCache(true)
                    .placeholder(0)
                    .error(0)
                    .animate(giftAnim)
                    .into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .skipMemoryCache(true)
                    .placeholder(0)
                    .error(0)
                    .into(imageView);
        }
    }

    private boolean isDeepLinkIntent() {
        Intent i = getIntent();
        if (i == null) {
            return false;
        }
        // A null intent or action gives false, because the literal's equals handles null.
        return "com.tv.game.ACTION_DEEP_LINK".equals(i.getAction());
    }
}
