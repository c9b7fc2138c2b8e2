/*
 * Shows the signed-in account and its VIP state, and opens MyActivitiesActivity from a button.
 * onCreateView reads the tab position, finds the two text views, wires the button and registers on
 * the event bus until onDestroyView. It requests the activity push list and fills the user text.
 * The user text is refreshed whenever the fragment is shown again after being hidden. Event 9
 * carrying this position is answered with event 15.
 */
package com.tv.market.operator.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.entity.UserInfo;
import com.tv.market.operator.service.OperatorRequests;
import com.tv.market.operator.ui.activity.MyActivitiesActivity;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's own page: the account, its VIP state and the way to "my activities".
 */
public class MineFragment extends Fragment {
    /**
     * The tab index this page was created for, which is compared with event data to tell whether
     * an event concerns this page.
     */
    private int position;
    TextView mTvAccount;
    TextView mTvVip;

    public static MineFragment newInstance(int position) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments from newInstance; getArguments() is null otherwise.
        position = getArguments().getInt("position");
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mTvAccount = view.findViewById(R.id.tv_account);
        mTvVip = view.findViewById(R.id.tv_vip);
        view.findViewById(R.id.btn_my_activities).setOnClickListener(v -> openMyActivities());
        EventBusUtil.register(this);
        // The user's activities (type 0), ready for "my activities".
        OperatorRequests.getInstance().getActivityPushList(0);
        // mTvAccount and mTvVip must be found before this call, since showUser writes to both.
        showUser();
        return view;
    }

    /**
     * Fires only on show or hide transactions, and it re-reads the user so that a login made while
     * the page was hidden appears when it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            showUser();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    private void showUser() {
        UserInfo user = MyApp.getInstance().getUserInfo();
        // With no user the account line shows the not-logged-in string instead of an account.
        mTvAccount.setText(user == null ? getString(R.string.status_bar_not_login) : user.getAccount());
        // Only an isVip value of exactly 1 counts as VIP, and no user also shows the not-VIP text.
        mTvVip.setText(user != null && user.getIsVip() == 1 ? R.string.status_bar_vip : R.string.status_bar_not_vip);
    }

    /** Back on this page (event 9 with its position): home decides (15). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Matches only when the data is an Integer equal to position, the same rule as on the
        // other home tabs.
        if (event.getCode() == 9 && Integer.valueOf(position).equals(event.getData())) {
            EventBusUtil.post(new MessageEvent(15, position));
        }
    }

    /** "我的活动" was clicked: the my-activities screen opens from here. */
    void openMyActivities() {
        startActivity(new Intent(getActivity(), MyActivitiesActivity.class));
    }
}
