/*
 * Base dialog without a title that inflates dialog_activity and exposes its background image, text
 * and button to subclasses in this package.
 */
package com.tv.market.operator.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.market.operator.R;
import com.tv.market.operator.util.ImageLoader;

/**
 * A panel of the activity screens: a background picture, a text and, where one is needed, a
 * button.
 */
public class ActivityDialog extends Dialog {
    final ImageView mIvBg;
    final TextView mTvContent;
    final Button mBtnConfirm;

    /**
     * The constructor is package-private, so only the activity panels in this package can build
     * one.
     */
    ActivityDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity);
        mIvBg = findViewById(R.id.iv_bg);
        mTvContent = findViewById(R.id.tv_content);
        mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    public void setBackgroundUrl(String url) {
        ImageLoader.load(getContext(), url, mIvBg, 0);
    }
}
