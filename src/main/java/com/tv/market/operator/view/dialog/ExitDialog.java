/*
 * Builds its view in onCreate rather than in the constructor, so the buttons exist only after the
 * dialog is first shown. Confirm dismisses and then runs the overridable onConfirm hook; cancel
 * only dismisses.
 */
package com.tv.market.operator.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tv.market.operator.R;

/**
 * Asks whether to leave the game; confirming calls onConfirm.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Empty by default: override it to act on confirmation. It runs after dismiss.
     */
    public void onConfirm() {
    }
}
