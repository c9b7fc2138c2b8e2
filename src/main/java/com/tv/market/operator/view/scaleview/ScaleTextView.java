/*
 * Overrides only the focus hook. After the normal focus handling, it asks ViewAnimUtil to scale
 * the view to 1.1 on focus and back to 1.0 when focus leaves.
 */
package com.tv.market.operator.view.scaleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tv.market.operator.util.ViewAnimUtil;

/**
 * A text button that grows a little while it has focus.
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        ViewAnimUtil.scaleView(this, focused ? 1.1f : 1.0f);
    }
}
