/*
 * Builds in code a black, full-size vertical layout holding a white message and a retry button
 * whose click calls onRetry.
 */
package com.tv.market.operator.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.market.operator.R;

/** A full-size error notice with a focused retry button; the button calls onRetry(). */
public class ErrorView extends LinearLayout {

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView message = new TextView(context);
        message.setText(R.string.error_view_msg);
        message.setTextColor(Color.WHITE);
        addView(message);
        Button retry = new Button(context);
        retry.setText(R.string.retry);
        retry.setOnClickListener(v -> onRetry());
        addView(retry);
        // Posted, so focus is requested once the view is attached rather than during construction.
        retry.post(retry::requestFocus);
    }

    /**
     * Does nothing here; a subclass overrides it to act on the retry click.
     */
    public void onRetry() {
    }
}
