/*
 * Connects GameDetailActivity's view fields to views under a given root and sends clicks from four
 * of them to onViewClicked, then undoes both in unbind. The constructor looks up each required id
 * and casts it to the field's type. For the four clickable views it also keeps the view, so unbind
 * can detach the listener later. unbind works once: it clears target first, so a second call
 * throws IllegalStateException.
 */
package com.tv.market.operator.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tv.market.operator.R;
import com.tv.market.operator.view.StatusBar;
import com.tv.market.operator.view.scaleview.ScaleTextView;

public class GameDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private GameDetailActivity target;

  /**
   * These four references exist only so unbind can remove the click listeners.
   */
  private View introView;
  private View playNowView;
  private View fourScreenView;
  private View guideView;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // type, and the message names the field.
    target.ivLogoGame = Utils.findRequiredViewAsType(source, R.id.iv_logo_game, "field 'ivLogoGame'", ImageView.class);
    target.ivVipSub = Utils.findRequiredViewAsType(source, R.id.iv_vip_sub, "field 'ivVipSub'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameControlType01 = Utils.findRequiredViewAsType(source, R.id.tv_game_control_type_01, "field 'tvGameControlType01'", TextView.class);
    target.tvGameControlType02 = Utils.findRequiredViewAsType(source, R.id.tv_game_control_type_02, "field 'tvGameControlType02'", TextView.class);
    target.tvGameParams = Utils.findRequiredViewAsType(source, R.id.tv_game_params, "field 'tvGameParams'", TextView.class);
    View view;
    // Found as a plain View first, so the same view can be cast to the field's type and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_game_intro, "field 'tvGameIntro' and method 'onViewClicked'");
    target.tvGameIntro = Utils.castView(view, R.id.tv_game_intro, "field 'tvGameIntro'", TextView.class);
    introView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double press reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnPlayNow = Utils.findRequiredViewAsType(source, R.id.btn_play_now, "field 'btnPlayNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_play_now, "field 'rlPlayNow' and method 'onViewClicked'");
    target.rlPlayNow = Utils.castView(view, R.id.rl_play_now, "field 'rlPlayNow'", RelativeLayout.class);
    playNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_player_four, "field 'btnPlayerFour' and method 'onViewClicked'");
    target.btnPlayerFour = Utils.castView(view, R.id.btn_player_four, "field 'btnPlayerFour'", ScaleTextView.class);
    fourScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_player_guide, "field 'btnPlayerGuide' and method 'onViewClicked'");
    target.btnPlayerGuide = Utils.castView(view, R.id.btn_player_guide, "field 'btnPlayerGuide'", ScaleTextView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGameScreenshot = Utils.findRequiredViewAsType(source, R.id.rv_game_screenshot, "field 'rvGameScreenshot'", TvRecyclerView.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.llCountTimer = Utils.findRequiredViewAsType(source, R.id.ll_count_timer, "field 'llCountTimer'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.ivLogoGame = null;
    target.ivVipSub = null;
    target.tvGameName = null;
    target.tvGameControlType01 = null;
    target.tvGameControlType02 = null;
    target.tvGameParams = null;
    target.tvGameIntro = null;
    target.btnPlayNow = null;
    target.rlPlayNow = null;
    target.btnPlayerFour = null;
    target.btnPlayerGuide = null;
    target.rvGameScreenshot = null;
    target.mStatusBar = null;
    target.tvCountDown = null;
    target.llCountTimer = null;
    target.rlContainer = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    introView.setOnClickListener(null);
    introView = null;
    playNowView.setOnClickListener(null);
    playNowView = null;
    fourScreenView.setOnClickListener(null);
    fourScreenView = null;
    guideView.setOnClickListener(null);
    guideView = null;
  }
}
