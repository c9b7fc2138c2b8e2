/*
 * Activity panel whose background is the activity's after-select picture and whose text is the
 * fixed activity_result string; the confirm button gets no listener here.
 */
package com.tv.market.operator.view.activities;

import android.content.Context;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.ActivitiesDetailBean;

/**
 * The drawn gift: the activity's opened-gift picture and where the prize can be found.
 */
public class ActivitiesResultDialog extends ActivityDialog {

    public ActivitiesResultDialog(Context context, ActivitiesDetailBean bean) {
        super(context);
        setBackgroundUrl(bean.getInteractionButtonAfterSelectPicStr());
        mTvContent.setText(R.string.activity_result);
    }
}
