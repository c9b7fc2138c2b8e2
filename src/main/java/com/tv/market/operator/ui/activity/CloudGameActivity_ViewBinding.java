/*
 * Binds CloudGameActivity's view fields to a layout. The constructor looks up each required view
 * by id in source and assigns it to the target, with Utils reporting a missing view or a wrong
 * type, and it wires the QR-code confirm button to onViewClicked. unbind reverses this: it nulls
 * every field and removes the click listener, and a second call throws because target is already
 * null.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.lycp.widgets.TelevisionVideoView;
import com.tv.market.operator.R;
import com.tv.market.operator.view.GameNetworkInof;
import com.tv.market.operator.view.QrCodeView;
import com.tv.market.operator.view.WifiView;

public class CloudGameActivity_ViewBinding implements Unbinder {
    private CloudGameActivity target;

    /**
     * Kept so unbind can remove the listener after the target's own field has been cleared.
     */
    private View btnQrCodeConfirmView;

    @UiThread
    public CloudGameActivity_ViewBinding(final CloudGameActivity target, View source) {
        this.target = target;

        target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijkVideoView, "field 'ijkVideoView'", TelevisionVideoView.class);
        target.tvGameLastTime = Utils.findRequiredViewAsType(source, R.id.tv_game_last_time, "field 'tvGameLastTime'", TextView.class);
        target.rlGameMsgPrompt = Utils.findRequiredViewAsType(source, R.id.rl_game_last_time, "field 'rlGameMsgPrompt'", RelativeLayout.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", QrCodeView.class);
        target.layoutQrCode = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'layoutQrCode'", LinearLayout.class);
        target.rlNoOperate = Utils.findRequiredViewAsType(source, R.id.rl_no_operate, "field 'rlNoOperate'", RelativeLayout.class);
        // Looked up as a plain View first so the same instance can carry the listener, and
        // castView then checks its type for the field.
        View btnQrCodeConfirm = Utils.findRequiredView(source, R.id.btn_qr_code_confirm, "field 'btnQrCodeConfirm' and method 'onViewClicked'");
        target.btnQrCodeConfirm = Utils.castView(btnQrCodeConfirm, R.id.btn_qr_code_confirm, "field 'btnQrCodeConfirm'", TextView.class);
        btnQrCodeConfirmView = btnQrCodeConfirm;
        // Clicks are forwarded to the target through Butter Knife's debouncing listener, which
        // filters out rapid repeat clicks.
        btnQrCodeConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.vGameNetworkInfo = Utils.findRequiredViewAsType(source, R.id.v_game_net_wrok_info, "field 'vGameNetworkInfo'", GameNetworkInof.class);
        target.devTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'devTimeCount'", TextView.class);
        target.wifiView = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'wifiView'", WifiView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudGameActivity target = this.target;
        // Throws on a second call, or on any call after the bindings have been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The binding's reference is cleared before the fields, so a later unbind fails at the
        // check above.
        this.target = null;

        target.ijkVideoView = null;
        target.tvGameLastTime = null;
        target.rlGameMsgPrompt = null;
        target.ivQrCode = null;
        target.layoutQrCode = null;
        target.rlNoOperate = null;
        target.btnQrCodeConfirm = null;
        target.vGameNetworkInfo = null;
        target.devTimeCount = null;
        target.wifiView = null;

        // Detaches the listener, which holds target, from the view so the activity is no longer
        // reachable through it.
        btnQrCodeConfirmView.setOnClickListener(null);
        btnQrCodeConfirmView = null;
    }
}
