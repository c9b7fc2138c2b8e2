/*
 * Drives every screen's start in a fixed order: layout, view binding, extras, presenter, bus
 * registration, then initData. Subclasses override the empty hooks. onDestroy undoes the
 * registration, detaches the presenter and dismisses the loading dialog. A static weak reference
 * tracks the screen last resumed.
 */
package com.tv.market.operator.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.mvp.BasePresenter;
import com.yao.mybaselib.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * Base of every screen: sets the layout, binds its views, hands the Intent's extras on, creates
 * the presenter, then lets the screen start; bus events reach the screen while it is alive.
 */
public abstract class MyBaseActivity extends FragmentActivity {
    /**
     * Weak so a finished screen can be collected. It is not cleared on pause or destroy, so getTop
     * can return a screen that is no longer in front until that screen is collected.
     */
    private static WeakReference<MyBaseActivity> top;
    protected BasePresenter presenter;
    protected Context context;
    protected String tag = getClass().getSimpleName();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Must follow setContentView, since the views it looks up exist only after the layout is
        // set.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // An Intent without extras gives an empty Bundle, so readArguments never receives null.
        readArguments(extras == null ? new Bundle() : extras);
        presenter = createPresenter();
        // Comes after the presenter exists, because the sticky subscription can deliver a stored
        // event right away and its handlers may use the presenter.
        EventBusUtil.register(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        top = new WeakReference<>(this);
    }

    /** The screen last brought to the front (where app-wide dialogs show), or null. */
    public static MyBaseActivity getTop() {
        return top == null ? null : top.get();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches the screen after its presenter is detached.
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected BasePresenter createPresenter() {
        return null;
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void initData() {
    }

    /**
     * Sticky, so the last posted MessageEvent is delivered on registration and a screen created
     * after the post still sees it. handleEvent runs before onEventCome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBusEvent(MessageEvent event) {
        handleEvent(event);
        onEventCome(event);
    }

    protected void handleEvent(MessageEvent event) {
    }

    public void onEventCome(MessageEvent event) {
    }

    public Context getContext() {
        return context;
    }

    protected Dialog createLoadingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(new ProgressBar(this));
        return dialog;
    }

    /**
     * Builds the dialog once per screen and reuses it. Each call resets cancelability, so the
     * latest caller's choice wins.
     */
    protected Dialog getLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        loadingDialog.setCancelable(cancelable);
        return loadingDialog;
    }
}
