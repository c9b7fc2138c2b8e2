/*
 * Feeds a RecyclerView of fixed 320x180 dp cells from a list of image addresses. When boLiUrl is
 * set, position 0 becomes a video player cell that plays streamUrl with boLiUrl as its thumbnail.
 * Every other position loads data.get(position) into an ImageView. Set boLiUrl and streamUrl
 * before setData, since only setData notifies the list to rebind.
 */
package com.tv.market.operator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.tv.market.operator.util.ImageLoader;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's screenshots; with a preview image set, the first item shows it and plays the stream.
 */
public class GameScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty so getItemCount works before setData. setData replaces this reference rather
     * than copying the list.
     */
    private List<String> data = new ArrayList<>();
    private String boLiUrl;
    private String streamUrl;

    public GameScreenshotAdapter(Context context) {
        mContext = context;
    }

    public void setBoLiUrl(String boLiUrl) {
        this.boLiUrl = boLiUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Moving on along the list stops the preview stream. */
    public void onListScrolled() {
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for the first row and only while a preview image is set. For example, with
        // boLiUrl set position 0 gives 1 and position 3 gives 0; with boLiUrl null every row gives
        // 0.
        return position == 0 && boLiUrl != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone picks the widget, so a recycled holder keeps its kind and
        // onBindViewHolder can tell the rows apart by the view's class.
        View view = viewType == 1 ? new JzvdStd(mContext) : new ImageView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(SizeUtils.dp2px(320), SizeUtils.dp2px(180)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The player row never reads data.get(0), so the first screenshot stays hidden while a
        // preview is set. Every bind of this row starts playback again.
        if (holder.itemView instanceof JzvdStd) {
            JzvdStd player = (JzvdStd) holder.itemView;
            player.setUp(streamUrl, "");
            ImageLoader.load(mContext, boLiUrl, player.thumbImageView);
            player.startVideo();
        } else {
            ImageLoader.load(mContext, data.get(position), (ImageView) holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts data only: the player row takes the first data slot instead of adding one, so an
        // empty list shows no player even with boLiUrl set.
        return data.size();
    }
}
