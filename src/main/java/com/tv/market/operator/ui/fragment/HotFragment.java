/*
 * Shows one home tab's items in a four-column TV grid, loaded from the backend by the tab id
 * passed through newInstance. onCreateView reads the arguments, builds the list around the shared
 * items list, registers on the event bus and starts refresh. refresh replaces the items in place
 * when the response parses. Clicks are routed through open by item type. An event with code 9 and
 * this fragment's position scrolls back to the top and answers with code 15. The bus registration
 * lasts from onCreateView until onDestroyView.
 */
package com.tv.market.operator.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;
import com.tv.market.operator.api.ApiCallback;
import com.tv.market.operator.entity.TabItemBean;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.ui.activity.GameDetailActivity;
import com.tv.market.operator.ui.activity.SubjectActivity;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;
import com.yao.mybaselib.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A home tab's page: the games and topics the backend lists under its tab id.
 */
public class HotFragment extends Fragment {
    /**
     * The tab's index among the home tabs; it is matched against event data and passed on as the
     * "key_tabPos_id" string.
     */
    private int position;
    private int tabId;
    /**
     * One list shared with the adapter for the fragment's life; refresh mutates it in place so the
     * adapter sees new data without being replaced.
     */
    final List<TabItemBean> items = new ArrayList<>();
    TvRecyclerView mRvItems;

    public static HotFragment newInstance(int position, int tabId) {
        HotFragment fragment = new HotFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the Bundle set by newInstance, because getArguments() is null for a fragment
        // created any other way.
        position = getArguments().getInt("position");
        tabId = getArguments().getInt("tabId");
        // The inflated layout root is itself the TvRecyclerView, so it is cast directly and
        // returned as the fragment's view.
        mRvItems = (TvRecyclerView) inflater.inflate(R.layout.fragment_hot, container, false);
        mRvItems.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvItems.setAdapter(new Subject1Fragment.GameAdapter(items));
        mRvItems.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // This position is the clicked adapter index, which shadows the tab-index field,
                // and it indexes the same items list the adapter shows.
                open(items.get(position));
            }
        });
        // Registered before refresh and unregistered in onDestroyView, so events reach the
        // fragment only while its list view exists.
        EventBusUtil.register(this);
        refresh();
        return mRvItems;
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    public void refresh() {
        // A failed request leaves the current items and grid untouched, since onError does
        // nothing.
        OperatorRequests.call(OperatorRequests.api().getTabItems(tabId),
                new ApiCallback() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void onSuccess(String json) {
                        // Reads the "data" member of the response and parses it as an array, e.g.
                        // {"data":[{...},{...}]} gives two TabItemBeans.
                        TabItemBean[] list = JsonUtil.fromJson(JsonUtil.getString(json, "data"), TabItemBean[].class);
                        if (list != null && mRvItems != null) {
                            // Clearing before addAll makes each refresh replace the items, so
                            // refreshing twice does not duplicate them.
                            items.clear();
                            items.addAll(Arrays.asList(list));
                            mRvItems.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    /** Back on this page (event 9 with its position): back to its first item, then home decides (15). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The event data must be an Integer equal to this tab's position; with position 2, data
        // Integer 2 matches, but Long 2L or "2" do not.
        if (event.getCode() == 9 && Integer.valueOf(position).equals(event.getData())) {
            mRvItems.scrollToPosition(0);
            EventBusUtil.post(new MessageEvent(15, position));
        }
    }

    /** An item was clicked: a game (type 1) opens its detail, a topic (type 2) the topic screen. */
    void open(TabItemBean item) {
        // Items of any type other than 1 or 2 are ignored on click.
        if (item.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_resource_id", item.getId());
            // The tab position is passed as a String here, unlike the int ids.
            bundle.putString("key_tabPos_id", String.valueOf(position));
            com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, GameDetailActivity.class);
        } else if (item.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_topic_id", item.getId());
            bundle.putString("key_tabPos_id", String.valueOf(position));
            com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, SubjectActivity.class);
        }
    }
}
