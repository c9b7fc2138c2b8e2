/*
 * Activity panel that fetches the user's prizes for the set activity id each time it is shown. It
 * lists them one per line, or shows a no-prize or network-error message.
 */
package com.tv.market.operator.view.activities;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tv.market.operator.R;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.service.OperatorRequests;
import com.yao.mybaselib.util.JsonUtil;

/**
 * The user's prizes in one activity, as the backend lists them when the dialog shows.
 */
public class ActivityRewardDialog extends ActivityDialog {
    private int activityId;

    public ActivityRewardDialog(Context context) {
        super(context);
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public void show() {
        // The request goes out after the dialog is visible, so the old text stays until the answer
        // arrives. setActivityId has to be called before show.
        super.show();
        OperatorRequests.call(OperatorRequests.api().getPrizes(OperatorRequests.authInfo(), activityId),
                new ApiCallback() {
                    @Override
                    protected void onError(String message) {
                        mTvContent.setText(R.string.network_error);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        JSONArray prizes = JsonUtil.fromJson(json, "data", JSONArray.class);
                        StringBuilder text = new StringBuilder();
                        for (int i = 0; prizes != null && i < prizes.size(); i++) {
                            JSONObject prize = prizes.getJSONObject(i);
                            // Each line is the prize name, two spaces and the prize time; two
                            // prizes give two lines, each ending in a newline.
                            text.append(prize.getString("prizeName")).append("  ")
                                    .append(prize.getString("prizeTime")).append('\n');
                        }
                        // A missing data array and an empty prize list both show the no-prize
                        // text.
                        mTvContent.setText(text.length() > 0 ? text : getContext().getString(R.string.activity_no_prize));
                    }
                });
    }
}
