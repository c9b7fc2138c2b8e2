/*
 * Shows a topic the same way as Subject1Fragment but with its own layout and the games in a
 * four-column grid. Only the layout and layout-manager hooks differ.
 */
package com.tv.market.operator.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;
import com.tv.market.operator.entity.SubjectBean;

/**
 * Topic page of style 8: the topic's name over a grid of its games.
 */
public class Subject2Fragment extends Subject1Fragment {

    public static Subject2Fragment newInstance(SubjectBean bean, int topicId, String tabPosId) {
        // Reuses the base class's argument keys, so onCreateView reads them unchanged.
        return withArgs(new Subject2Fragment(), bean, topicId, tabPosId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject2;
    }

    @Override
    protected void layoutGames(TvRecyclerView rvGames) {
        // Four columns, so for example ten games fill rows of 4, 4 and 2.
        rvGames.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }
}
