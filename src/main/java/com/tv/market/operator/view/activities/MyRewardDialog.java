/*
 * Adds nothing to ActivityRewardDialog: all content and behaviour come from the parent
 * constructor.
 */
package com.tv.market.operator.view.activities;

import android.content.Context;

/**
 * The user's prizes in all activities (activity id 0).
 */
public class MyRewardDialog extends ActivityRewardDialog {

    public MyRewardDialog(Context context) {
        super(context);
    }
}
