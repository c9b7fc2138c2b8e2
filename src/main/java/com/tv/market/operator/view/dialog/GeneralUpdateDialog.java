/*
 * Reuses the update layout with both buttons live: confirm asks DownloadApkService to install and
 * then dismisses, and close only dismisses.
 */
package com.tv.market.operator.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tv.market.operator.R;
import com.tv.market.operator.service.DownloadApkService;

/**
 * Offers the downloaded newer package: install it now or later; onClose runs when it goes.
 */
public class GeneralUpdateDialog extends Dialog {

    public GeneralUpdateDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setContentView(R.layout.dialog_update);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            DownloadApkService.install(getContext());
            dismiss();
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        // Hooking onClose to the dismiss listener makes it run on every way out, including Back,
        // an outside touch and the install path.
        setOnDismissListener(dialog -> onClose());
    }

    protected void onClose() {
    }
}
