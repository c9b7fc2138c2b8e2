/*
 * Binds a caller-owned list of activities into rows inflated from the given layout, which must
 * contain iv_icon and tv_name views. Each bind loads the picture and sets the name, wrapping it in
 * the activity_ended_name format string when the status is 2.
 */
package com.tv.market.operator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.ActivitiesPushBean;
import com.tv.market.operator.util.ImageLoader;

import java.util.List;

/**
 * The user's activities, each as its picture and name (marked when it has ended).
 */
public class MyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int layoutRes;
    private final List<ActivitiesPushBean> activities;

    public MyActivityAdapter(int layoutRes, List<ActivitiesPushBean> activities) {
        this.layoutRes = layoutRes;
        // Kept by reference, so the caller's later changes show only after the caller notifies the
        // adapter.
        this.activities = activities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivitiesPushBean activity = activities.get(position);
        Context context = holder.itemView.getContext();
        // The view found here is passed straight to ImageLoader. The name below is wrapped only
        // for status 2; any other status shows the bare name.
        ImageLoader.load(context, activity.getPicUrl(), holder.itemView.findViewById(R.id.iv_icon));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(activity.getActivityStatus() == 2
                ? context.getString(R.string.activity_ended_name, activity.getActivityName()) : activity.getActivityName());
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }
}
