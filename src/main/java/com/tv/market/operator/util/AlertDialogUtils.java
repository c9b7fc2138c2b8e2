/*
 * Shows alert dialogs on whatever activity MyBaseActivity.getTop() returns, so callers need no
 * context. Both methods share one builder for title, message and cancelability. Each button runs
 * its optional Runnable through the same null-tolerant listener.
 */
package com.tv.market.operator.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tv.market.operator.base.MyBaseActivity;

/**
 * App-wide alert dialogs on the screen in front: a confirm-only one and one with retry.
 */
public class AlertDialogUtils {

    public static void showConfirmDialog(String msg, String title, String confirm, boolean cancelable,
                                         Runnable onConfirm) {
        // The confirm-only dialog has a single positive button.
        builder(msg, title, cancelable).setPositiveButton(confirm, click(onConfirm)).show();
    }

    public static void showRetryDialog(String msg, String hint, String retry, String confirm, boolean cancelable,
                                       Runnable onRetry, Runnable onConfirm) {
        // Retry sits on the negative button and confirm on the positive button, and the hint text
        // becomes the dialog's title.
        builder(msg, hint, cancelable).setNegativeButton(retry, click(onRetry))
                .setPositiveButton(confirm, click(onConfirm)).show();
    }

    private static AlertDialog.Builder builder(String msg, String title, boolean cancelable) {
        // The dialog is built against the top activity at call time, so it appears on whichever
        // screen is in front then.
        return new AlertDialog.Builder(MyBaseActivity.getTop()).setTitle(title).setMessage(msg)
                .setCancelable(cancelable);
    }

    private static DialogInterface.OnClickListener click(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null action only closes the dialog, since an AlertDialog button dismisses it
                // after its listener runs.
                if (action != null) action.run();
            }
        };
    }
}
