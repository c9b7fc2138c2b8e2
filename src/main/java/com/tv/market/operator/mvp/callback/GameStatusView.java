package com.tv.market.operator.mvp.callback;

/**
 * The game screen as its presenter sees it.
 */
public interface GameStatusView {
    /** The backend says the dialog of this strategy value changed. */
    void refreshBlockDialog(int type);
}
