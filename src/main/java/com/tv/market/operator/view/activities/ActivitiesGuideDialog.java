/*
 * Dialog that loads the push's picture and opens the activity's detail when the picture is
 * clicked. For types other than 1, it also shows an exit row to leave or stay. The dismiss
 * listener set in onCreate sends every dismissal to onClose, and it replaces any dismiss listener
 * set before the first show.
 */
package com.tv.market.operator.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.util.ImageLoader;

/**
 * A pushed activity (type 1 at start, 2 on leaving a game, 3 on leaving the app): its picture
 * opens the activity; on leaving, leave or close and stay. onClose runs whenever it goes.
 */
public class ActivitiesGuideDialog extends Dialog {
    protected final ActivitiesPushBean pushBean;
    protected final int type;

    public ActivitiesGuideDialog(Context context, ActivitiesPushBean pushBean, int type) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // An owner activity exists only when the context is an Activity, and onExitGame needs that
        // owner to finish.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.pushBean = pushBean;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture);
        ImageView picture = findViewById(R.id.iv_picture);
        ImageLoader.load(getContext(), pushBean.getPicUrl(), picture);
        picture.setOnClickListener(v -> openActivity());
        findViewById(R.id.ll_exit).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving, so onClose still gets called.
                dismiss();
                onExitGame();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> onClose());
    }

    /** The picture was clicked: opens the activity pushBean.getId(). */
    void openActivity() {
        dismiss();
        // Opens the push id, passing the dialog's push type as the from-type.
        ActivitiesManager.openDetail(pushBean.getId(), type);
    }

    protected void onClose() {
    }

    /** Leaves the screen the push showed on (the app, unless a game overrides this). */
    protected void onExitGame() {
        getOwnerActivity().finish();
    }
}
