/*
 * Reuses the update layout with the forced-update message and hides its close button.
 * setCancelable(false) stops Back and outside touches from closing it. The confirm button starts
 * DownloadApkService on every click, and the dialog never dismisses itself.
 */
package com.tv.market.operator.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tv.market.operator.R;
import com.tv.market.operator.service.DownloadApkService;

/**
 * A forced update: it stays until the new package is downloaded and installed.
 */
public class ForceUpdateDialog extends Dialog {

    public ForceUpdateDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_message)).setText(R.string.update_force);
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> DownloadApkService.start(getContext()));
    }
}
