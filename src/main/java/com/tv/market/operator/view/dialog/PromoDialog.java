/*
 * Loads the picture whose address is saved in SPUtils under key_price_img, and reveals the exit
 * row of the shared picture layout. Confirming exit finishes the owning activity; cancel only
 * closes the dialog.
 */
package com.tv.market.operator.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.tv.market.operator.R;
import com.tv.market.operator.util.ImageLoader;

/**
 * The page Back shows on home's default tab: the stored price picture and the way out of the app.
 */
public class PromoDialog extends Dialog {

    public PromoDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // The exit confirm button calls finish on the owner activity, so the dialog needs to be
        // built with an Activity context.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(R.layout.dialog_picture);
        ImageLoader.load(context, SPUtils.getInstance().getString("key_price_img"), findViewById(R.id.iv_picture));
        findViewById(R.id.ll_exit).setVisibility(View.VISIBLE);
        findViewById(R.id.exit_confirm).setOnClickListener(v -> {
            dismiss();
            getOwnerActivity().finish();
        });
        findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
    }
}
