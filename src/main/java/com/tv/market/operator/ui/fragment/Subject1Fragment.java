/*
 * Shows one topic: its background picture, its name and its games in a TvRecyclerView. A click on
 * a game opens GameDetailActivity with the game id, topic id and tab position. The topic bean and
 * ids arrive through arguments built by withArgs. Subclasses change only the layout (getLayoutId)
 * and the list's layout manager (layoutGames); all the binding in onCreateView is shared.
 * GameAdapter is also used by the home tabs to show their items.
 */
package com.tv.market.operator.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;
import com.tv.market.operator.entity.SubjectBean;
import com.tv.market.operator.entity.TabItemBean;
import com.tv.market.operator.util.ImageLoader;

import java.util.List;

/**
 * Topic page of style 7: the topic's picture with a row of its games; a game opens its detail.
 */
public class Subject1Fragment extends Fragment {
    /**
     * Read from the "key_subject" argument in onCreateView, and used again later by the click
     * handler to look up the clicked game.
     */
    private SubjectBean subjectBean;
    private int topicId;
    /**
     * Passed through unchanged to the detail screen as "key_tabPos_id".
     */
    private String tabPosId;

    public static Subject1Fragment newInstance(SubjectBean bean, int topicId, String tabPosId) {
        return withArgs(new Subject1Fragment(), bean, topicId, tabPosId);
    }

    /**
     * Generic so that each subclass's newInstance gets back its own fragment type while sharing
     * the same argument keys.
     */
    static <F extends Fragment> F withArgs(F fragment, SubjectBean bean, int topicId, String tabPosId) {
        Bundle args = new Bundle();
        args.putSerializable("key_subject", bean);
        args.putInt("key_topic_id", topicId);
        args.putString("key_tabPos_id", tabPosId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The layout returned here must contain iv_subject_bg, tv_subject_name and rv_subject_games,
     * because onCreateView looks up all three.
     */
    protected int getLayoutId() {
        return R.layout.fragment_subject1;
    }

    /** Style 7 keeps the list's own single row. */
    protected void layoutGames(TvRecyclerView rvGames) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments from withArgs with a non-null bean, because its picture, name and
        // games are read just below.
        subjectBean = (SubjectBean) getArguments().getSerializable("key_subject");
        topicId = getArguments().getInt("key_topic_id");
        tabPosId = getArguments().getString("key_tabPos_id");
        View view = inflater.inflate(getLayoutId(), container, false);
        ImageLoader.load(getContext(), subjectBean.getBgUrl(), view.findViewById(R.id.iv_subject_bg));
        ((TextView) view.findViewById(R.id.tv_subject_name)).setText(subjectBean.getName());
        TvRecyclerView rvGames = view.findViewById(R.id.rv_subject_games);
        // The hook runs before spacing and adapter are applied, so a subclass's layout manager is
        // in place when the list first fills.
        layoutGames(rvGames);
        // Sets 24dp spacing on both axes, converted to pixels for the current screen.
        rvGames.setSpacingWithMargins(SizeUtils.dp2px(24f), SizeUtils.dp2px(24f));
        // The adapter holds the bean's own game list, and getItemCount treats a null list as
        // empty.
        rvGames.setAdapter(new GameAdapter(subjectBean.getGames()));
        rvGames.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The adapter position indexes the same list the adapter binds, so the clicked
                // cell and the opened game match.
                openGameDetail(subjectBean.getGames().get(position).getId());
            }
        });
        return view;
    }

    /**
     * Unlike the home tab, this path also passes the topic id, so the detail screen receives all
     * three keys.
     */
    private void openGameDetail(int resourceId) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_resource_id", resourceId);
        bundle.putInt("key_topic_id", topicId);
        bundle.putString("key_tabPos_id", tabPosId);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, com.tv.market.operator.ui.activity.GameDetailActivity.class);
    }

    /** Games or topics as picture and name (the topic pages and the home tabs). */
    static class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference, so changes the caller makes to the list show after
         * notifyDataSetChanged; null means no items.
         */
        private final List<TabItemBean> games;

        GameAdapter(List<TabItemBean> games) {
            this.games = games;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the item
            // view, and fields are looked up again on each bind.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TabItemBean game = games.get(position);
            // Each item's view is refilled on bind, because recycled views still carry the
            // previous item's picture and name.
            ImageLoader.load(holder.itemView.getContext(), game.getPicUrl(),
                    holder.itemView.findViewById(R.id.iv_picture));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(game.getName());
        }

        @Override
        public int getItemCount() {
            return games == null ? 0 : games.size();
        }
    }
}
