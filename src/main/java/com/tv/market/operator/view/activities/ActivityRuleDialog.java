/*
 * Activity panel whose text is set to the given rule content through setRuleContent.
 */
package com.tv.market.operator.view.activities;

import android.content.Context;

/**
 * An activity's rules on its rule background.
 */
public class ActivityRuleDialog extends ActivityDialog {

    public ActivityRuleDialog(Context context) {
        super(context);
    }

    public void setRuleContent(String content) {
        mTvContent.setText(content);
    }
}
