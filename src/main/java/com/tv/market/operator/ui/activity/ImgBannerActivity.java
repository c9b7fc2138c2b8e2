/*
 * Shows one image at a time from a list of image URL strings handed in through the launch Bundle,
 * and lets the user page through them with the D-pad. readArguments fills the list and start
 * index, initData seeds the current index and hides the arrow on any side with no further image,
 * and onKeyDown moves the index one step per key press. Each move reloads the image through
 * showImageAt.
 */
package com.tv.market.operator.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.tv.market.operator.R;
import com.tv.market.operator.base.MyBaseActivity;
import com.tv.market.operator.util.CloudGameUtils;
import com.yao.mybaselib.mvp.BasePresenter;

import java.util.ArrayList;

public class ImgBannerActivity extends MyBaseActivity {

    @BindView(R.id.iv_img_detail)
    ImageView mIvImgDetail;
    @BindView(R.id.rl_arrow_left)
    RelativeLayout rlArrowLeft;
    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.rl_arrow_right)
    RelativeLayout rlArrowRight;
    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    private ArrayList<String> screenshots;
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing index still opens the first
     * image.
     */
    private int startIndex = 0;
    /**
     * Only onKeyDown changes this after initData copies the start index into it; the arrows and
     * the loaded image are kept in step with it.
     */
    private int currentIndex;


    @Override
    protected void readArguments(Bundle extras) {
        // Both values come from the Bundle passed in, so the list and start index must be placed
        // there under these keys before initData runs.
        screenshots = extras.getStringArrayList("key_screenshot_list");
        startIndex = extras.getInt("key_screenshot_index");
    }

    @Override
    protected void initData() {
        currentIndex = startIndex;
        // For example, start index 0 hides the left arrow, and start index 2 in a list of three
        // hides the right one; a one-image list hides both.
        if (currentIndex == 0) {
            rlArrowLeft.setVisibility(View.INVISIBLE);
        }
        if (currentIndex == screenshots.size() - 1) {
            rlArrowRight.setVisibility(View.INVISIBLE);
        }
        if (screenshots != null && screenshots.size() > startIndex) {
            showImageAt(startIndex);
        }
    }

    /**
     * The index is final because the Runnable captures it, and posting through the image view
     * defers the load to the UI thread's queue after the current work.
     */
    private void showImageAt(final int index) {
        mIvImgDetail.post(new Runnable() {
            @Override
            public void run() {
               CloudGameUtils.loadImage(mIvImgDetail,screenshots.get(index));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Stepping back always leaves at least one image after the new position, so the
                // right arrow is shown again. The pre-decrement loads the new index, for example
                // going from 1 to 0 also hides the left arrow.
                if (currentIndex > 0) {
                    rlArrowRight.setVisibility(View.VISIBLE);
                    showImageAt(--currentIndex);
                    if(currentIndex == 0){
                        rlArrowLeft.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.showShort("不能向前翻页了");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // This mirrors the left branch: stepping from 1 to 2 in a list of three shows the
                // left arrow and then hides the right one.
                if(currentIndex < screenshots.size() - 1){
                    rlArrowLeft.setVisibility(View.VISIBLE);
                    showImageAt(++currentIndex);
                    if(currentIndex == screenshots.size() - 1){
                        rlArrowRight.setVisibility(View.INVISIBLE);
                    }
                }else{
                    ToastUtils.showShort("已经到末尾了");
                }
                break;
        }
        // Both arrow keys still go to the base class, so its handling applies too and its return
        // value is used.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        // With no presenter, this screen makes no requests and works only from the Bundle it
        // receives.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_banner;
    }


}
