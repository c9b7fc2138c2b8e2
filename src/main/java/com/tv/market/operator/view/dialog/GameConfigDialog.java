/*
 * A plain dialog whose whole content is one padded TextView built in code. setConfig fills it and
 * returns the dialog, so it can be chained straight into show().
 */
package com.tv.market.operator.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.GameConfigBean;

/**
 * Shows a game session's settings: the play time left and the screen orientation.
 */
public class GameConfigDialog extends Dialog {
    private final TextView mTvConfig;

    public GameConfigDialog(Context context) {
        super(context);
        mTvConfig = new TextView(context);
        mTvConfig.setPadding(40, 40, 40, 40);
        setContentView(mTvConfig);
    }

    public GameConfigDialog setConfig(GameConfigBean config) {
        // getPlayTime() is divided by 60000 in whole numbers, so 150000 gives 2 and anything below
        // 60000 gives 0. The result and the orientation text fill the game_config format.
        mTvConfig.setText(getContext().getString(R.string.game_config, config.getPlayTime() / 60000,
                getContext().getString(config.isLandscape() ? R.string.game_landscape : R.string.game_portrait)));
        return this;
    }
}
