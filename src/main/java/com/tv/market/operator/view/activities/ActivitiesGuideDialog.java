package com.tv.market.operator.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.ActivitiesPushBean;

/**
 * A pushed activity shown on leaving (type 2 a game, 3 the app): leave, or close and stay.
 */
public class ActivitiesGuideDialog extends Dialog {
    protected final ActivitiesPushBean pushBean;
    protected final int type;

    public ActivitiesGuideDialog(Context context, ActivitiesPushBean pushBean, int type) {
        super(context);
        this.pushBean = pushBean;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onExitGame();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClose();
            }
        });
    }

    protected void onClose() {
    }

    protected void onExitGame() {
    }
}
