/*
 * Call setData before the dialog can be clicked. setData keeps the bean and loads its picture URL
 * into the image view. A click on the picture closes the dialog and hands the bean's activity id
 * and type to ActivitiesManager.openDetail.
 */
package com.tv.market.operator.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.InitBean;
import com.tv.market.operator.util.ImageLoader;
import com.tv.market.operator.view.activities.ActivitiesManager;

/**
 * The home popup of a type-1 start-up activity: its picture, which opens the activity.
 */
public class ActivityPopupDialog extends Dialog {
    private final ImageView mIvPicture;
    /**
     * Set only by setData, and openActivity reads it, so setData has to run first.
     */
    InitBean.ActivityInfoBean data;

    public ActivityPopupDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setContentView(R.layout.dialog_picture);
        mIvPicture = findViewById(R.id.iv_picture);
        mIvPicture.setOnClickListener(v -> openActivity());
    }

    public void setData(InitBean.ActivityInfoBean data) {
        this.data = data;
        ImageLoader.load(getContext(), data.getPicUrl(), mIvPicture);
    }

    /** The picture was clicked: opens the activity data.getActivityId(). */
    void openActivity() {
        dismiss();
        ActivitiesManager.openDetail(data.getActivityId(), data.getType());
    }
}
