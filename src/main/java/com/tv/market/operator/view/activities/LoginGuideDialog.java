/*
 * Reuses the content text and confirm button inherited from ActivityDialog to show a sign-in
 * prompt. Subclasses override the empty hook to act once the prompt is closed.
 */
package com.tv.market.operator.view.activities;

import android.content.Context;
import android.view.View;

import com.tv.market.operator.R;

/**
 * Asks the user to sign in before taking part; the confirm button closes it and calls
 * onLoginConfirmed.
 */
public class LoginGuideDialog extends ActivityDialog {

    public LoginGuideDialog(Context context) {
        super(context);
        mTvContent.setText(R.string.activity_login_guide);
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means onLoginConfirmed runs with the prompt already gone.
                dismiss();
                onLoginConfirmed();
            }
        });
    }

    protected void onLoginConfirmed() {
    }
}
