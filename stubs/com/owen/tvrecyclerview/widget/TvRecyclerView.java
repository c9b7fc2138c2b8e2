/*
 * Stand-in for the TV RecyclerView library's list, written from the app's calls: a horizontal
 * RecyclerView whose items report focus (pre-selected / selected) and clicks, with spacing and a
 * first focused item.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TvRecyclerView extends RecyclerView {
    private OnItemListener listener;
    private ItemDecoration spacing;
    private int pendingSelection = -1;

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always lays items out with a horizontal LinearLayoutManager, while the
        // library's TvRecyclerView takes its layout manager from the view's tv_layoutManager XML
        // attribute.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnFocusChangeListener((v, hasFocus) -> {
            int position = getChildAdapterPosition(v);
            if (listener == null || position == NO_POSITION) {
                return;
            }
            if (hasFocus) {
                listener.onItemSelected(this, v, position);
            } else {
                listener.onItemPreSelected(this, v, position);
            }
        });
        child.setOnClickListener(v -> {
            int position = getChildAdapterPosition(v);
            if (listener != null && position != NO_POSITION) {
                listener.onItemClick(this, v, position);
            }
        });
    }

    /** Half the given gaps on each side of every item. */
    public void setSpacingWithMargins(final int vertical, final int horizontal) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
            }
        };
        addItemDecoration(spacing);
    }

    /** Focuses the item at position once it is laid out. */
    public void setSelection(int position) {
        pendingSelection = position;
        scrollToPosition(position);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection >= 0) {
            ViewHolder holder = findViewHolderForAdapterPosition(pendingSelection);
            if (holder != null) {
                pendingSelection = -1;
                holder.itemView.requestFocus();
            }
        }
    }
}
