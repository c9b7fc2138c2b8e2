/*
 * Runs a full-screen in-game menu dialog driven by a TV remote, with a main list built from
 * GameMenu.menuKeys and a resolution sub-list built by updateResolutions, swapped by the D-pad,
 * Back and Menu keys. MenuAdapter item events come back through onItemFocusChange and onItemClick,
 * which dispatch on each row's view tag to show the help, USB-device, network-check or QR-code
 * panels, toggle the virtual mouse or open the resolution list. QR results come from the shared
 * QrCodeLoader, which calls this dialog only between onStart and onStop, and they are drawn only
 * while the hand-shank row holds focus. USB attach and detach events update the device icons, or
 * are kept in flags that bindViews applies once the views exist. User actions are posted as
 * ReportData through EventBusUtil, and mouse-mode and resolution choices go to the
 * ResolutionListener.
 */
package com.tv.market.operator.view.gamemenu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ly.lycp.beans.ResolutionInfo;
import com.ly.lycp.widgets.TelevisionVideoView;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.R;
import com.tv.market.operator.GameMenu;
import com.tv.market.operator.entity.MenuItemEntry;
import com.tv.market.operator.entity.OnQRCodeRequest;
import com.tv.market.operator.util.ImageLoader;
import com.tv.market.operator.util.UsbDeviceManager;
import com.tv.market.operator.util.ViewAnimUtil;
import com.tv.market.operator.util.qrcode.QrCodeCloseListener;
import com.tv.market.operator.util.qrcode.QrCodeHelper;
import com.tv.market.operator.util.qrcode.QrCodeListener;
import com.tv.market.operator.util.qrcode.QrCodeLoader;
import com.tv.market.operator.view.GameNetworkInofPlus;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 游戏菜单弹窗
 */
public class GameMenuDialog extends Dialog implements QrCodeListener, MenuEventListener {
    // core
    private Context context;
    /**
     * Cleared on every onStop, then disposed and set to null by release.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    /**
     * Set by attachUsbListener and cleared by detachUsbListener; null means no USB listening is
     * active.
     */
    private UsbDeviceManager usbManager;
    // collections
    private ArrayList<MenuItemEntry> mainItems = new ArrayList<>();
    /**
     * Resolution rows are built only by the first updateResolutions call that finds this list
     * empty; later calls never rebuild or re-check them.
     */
    private ArrayList<MenuItemEntry> subItems = new ArrayList<>();
    /**
     * Holds the latest list passed to updateResolutions; selectResolution indexes it in parallel
     * with subItems, so both must keep the same order.
     */
    private ArrayList<ResolutionInfo> resolutions = new ArrayList<>();
    // state flags
    private boolean handShankEnabled = false;
    /**
     * These two flags hold physical-device states reported by USB callbacks before bindViews found
     * the icons; bindViews applies them through updateDeviceIcons.
     */
    private boolean handShankConnected;
    private boolean mouseConnected;
    /**
     * Holds a mouse mode received before initMainMenu filled mainItems; initMainMenu copies it
     * into the vir_mouse row.
     */
    private boolean mouseMode;
    // focus tracking
    private boolean mouseFocused;
    /**
     * The focus flags are reset on every focus change and set again only for the row named by that
     * event; onKeyDown reads them to route D-pad right and left.
     */
    private boolean screenSettingFocused;
    /**
     * When this stays false after a focus change, keyEventListener is dropped so keys stop
     * reaching the network view.
     */
    private boolean networkCheckFocused;
    /**
     * Adapter position of the vir_mouse row, so onKeyDown can toggle that row without a click.
     */
    private int lastMouseIndex;
    // data
    private String videoUrl;
    /**
     * Name of the current resolution shown as the vir_screen_setting summary; initMainMenu turns
     * an unset value into an empty string.
     */
    private String selectedResolution;
    /**
     * Lets the first attach event of either device show its toast even when its type is not 1; the
     * first toast clears it for both devices.
     */
    private boolean firstConnect = true;
    // views
    private MenuView mainMenu;
    private MenuView subMenu;
    /**
     * Holds either the QR image or the failure, retry or terminated message; the showQr methods
     * switch between them.
     */
    private View qrCodeLayout;
    private TelevisionVideoView videoView;
    private ImageView handShankStatusIcon;
    private ImageView relHandShankIcon;
    private ImageView relMouseIcon;
    private MenuAdapter mainAdapter;
    /**
     * Created anew each time showResolutionMenu opens the sub-list, and null until that first
     * happens.
     */
    private MenuAdapter subAdapter;
    private TextView menuDesc;
    /**
     * Its startCheck and stopCheck follow the focus of the network-check row, and it supplies the
     * key listener on a long click.
     */
    private GameNetworkInofPlus netInfoView;
    private ImageView helpImage;
    private ImageView qrCodeImage;
    private View mouseStatusLayout;
    private ImageView mouseStatusIcon;
    private TextView mouseStatusText;
    private View qrCodeFailedLayout;
    private ProgressBar qrCodeRetryLoading;
    private ImageView qrCodeFailedIcon;
    private TextView failedMsg;
    private TextView retryQrCodeText;
    private ImageView usbDeviceIcon;
    private View usbDeviceLayout;
    // qr code
    private QrCodeHelper qrCodeHelper;
    /**
     * Shared singleton; this dialog is registered as its listener only between onStart and onStop.
     */
    private QrCodeLoader qrCodeLoader;
    /**
     * Supplies the OnQRCodeRequest used by loadQrCode; without it no QR code is ever requested.
     */
    private MouseModeListener qrRequestProvider;
    // network
    private MenuKeyListener keyEventListener;
    // disposables
    private io.reactivex.disposables.Disposable countdownDisposable;
    // callbacks
    private ResolutionListener resolutionListener;

    /**
     * The QR loader is fetched here, but this dialog is added as its listener only in onStart.
     */
    public GameMenuDialog(Context context) {
        super(context, R.style.GameMenu);
        this.context = context;
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        qrCodeLoader = QrCodeLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMainMenu must fill mainItems before bindViews hands that list to the main adapter
        // and applies any buffered USB state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game_menu_panle);
        // Stretches the window to match the parent in both directions; this step is skipped if the
        // dialog has no window.
        if (getWindow() != null) {
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams
                    .MATCH_PARENT);
        }
        setCancelable(true);
        initMainMenu();
        bindViews();
    }

    /**
     * Menu, Back, left and right are handled here and always consumed; every other key goes to
     * Dialog's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        LogUtils.d("--keyCode::" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                // Back from the resolution list returns to the main list; from the main list it
                // closes the dialog through onBackPressed, since the dialog is cancelable.
                if (subMenu.getVisibility() == View.VISIBLE) {
                    showMainMenu();
                } else if (mainMenu.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right on the mouse row toggles mouse mode; right on the screen-setting row opens
                // the resolution list, just as a click would.
                if (mouseFocused) {
                    toggleMouse(lastMouseIndex);
                } else if (screenSettingFocused) {
                    hideMenu();
                }
                // The key is passed on after the local handling, and dispatchNetworkKey forwards
                // it only when the network-check row has focus and a long click armed
                // keyEventListener.
                dispatchNetworkKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left toggles mouse mode just as right does, so either direction flips it;
                // otherwise left leaves the resolution list.
                if (mouseFocused) {
                    toggleMouse(lastMouseIndex);
                } else if (subMenu.getVisibility() == View.VISIBLE) {
                    showMainMenu();
                }
                dispatchNetworkKey(KeyEvent.KEYCODE_DPAD_LEFT);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the dialog listens only while started, QR results that arrive while it is
        // stopped are never applied here.
        qrCodeLoader.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears pending subscriptions but keeps the container usable for the next start.
        compositeDisposable.clear();
        qrCodeLoader.removeListener(this);
    }

    /**
     * Call this only after the dialog has stopped for good: onStop uses compositeDisposable, which
     * this sets to null, and the context is dropped as well.
     */
    public void release() {
        compositeDisposable.dispose();
        compositeDisposable = null;
        this.context = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.MenuAnimation);
            ViewAnimUtil.animateIn(mainMenu, 300);
        }
        // Every opening posts a ReportData with code A1200 and empty button and result fields,
        // wrapped in MessageEvent 31.
        ReportData rd = buildReport("A1200", "", "");
        EventBusUtil.post(new MessageEvent(31, rd));
    }

    /**
     * A tagged row is a main-menu command; a click on a row without a tag is taken as a resolution
     * choice at that position.
     */
    @Override
    public void onItemClick(View v, int position) {
        boolean reported = true;
        if (v.getTag() != null) {
            if ("vir_mouse".equals(v.getTag()
                    .toString())) {
                toggleMouse(position);
            } else if ("vir_screen_setting".equals(v.getTag()
                    .toString())) {
                hideMenu();
            } else if ("vir_hand_shank".equals(v.getTag()
                    .toString())) {
                refreshQrOnHandShank();
            }
            // Tagged rows skip the generic report, and tags not matched above do nothing on click;
            // toggleMouse posts its own report.
            reported = false;
        } else {
            selectResolution(position);
        }
        if (reported) {
            // The position is reported 1-based, so the third resolution row is sent as "3".
            ReportData rd = buildReport("A1202", "4", String.valueOf(position + 1));
            EventBusUtil.post(new MessageEvent(31, rd));
        }
    }

    /**
     * Called both when a row gains and when it loses focus, and all three flags are cleared first.
     * A loss-of-focus event for the mouse or screen-setting row still sets that row's flag.
     */
    @Override
    public void onItemFocusChange(View v, boolean hasFocus, int position) {
        mouseFocused = false;
        screenSettingFocused = false;
        networkCheckFocused = false;
        // A row without a tag leaves all flags cleared and returns before keyEventListener is
        // touched.
        if (v.getTag() == null) {
            return;
        }
        String tag = v.getTag().toString();
        if ("vir_help".equals(tag)) {
            handleHelp(position, hasFocus);
        } else if ("vir_network_check".equals(tag)) {
            networkCheckFocused = true;
            handleNetworkCheck(position, hasFocus);
        } else if ("vir_usb_device".equals(tag)) {
            handleUsbDevice(position, hasFocus);
        } else if ("vir_hand_shank".equals(tag)) {
            handleQrCode(position, hasFocus);
        } else if ("vir_mouse".equals(tag)) {
            mouseFocused = true;
            lastMouseIndex = position;
            if (!hasFocus) {
                // 如果从鼠标调出离开，则隐藏鼠标栏
                hideMouseStatus();
            }
        } else if ("vir_screen_setting".equals(tag)) {
            screenSettingFocused = true;
        }
        // 切换其他view,网络检测恢复常规选中模式
        if (!networkCheckFocused) {
            // With the listener dropped, dispatchNetworkKey has nothing to call until the next
            // long click.
            this.keyEventListener = null;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // A long click on any row arms key mode; D-pad left and right then reach netInfoView's
        // listener while the network-check row keeps focus.
        this.keyEventListener = netInfoView.getMenuKeyEventListener();
        netInfoView.enterKeyMode();
    }

    public void setNetSpeed(long netSpeed) {
        // The speed is ignored until bindViews has found the view.
        if (netInfoView != null) netInfoView.setNetSpeed(netSpeed);
    }

    /**
     * The helper is stored even when another row has focus, so handleQrCode can show it later
     * through isQrReady. Status 1 shows the image, status 2 the failure panel and any other value
     * the terminated panel.
     */
    @Override
    public void onQrCodeLoaded(QrCodeHelper qrCodeHelper) {
        this.qrCodeHelper = qrCodeHelper;
        View tagView = mainMenu.getFocusedChild();
        if (tagView == null) {
            return;
        }
        if ("vir_hand_shank".equals(tagView.getTag()
                .toString())) {
            if (qrCodeHelper.getStatus() == 1) {
                showQrCode();
            } else if (qrCodeHelper.getStatus() == 2) {
                showQrFailed();
            } else {
                showQrTerminated();
            }
        }
    }

    /**
     * Called when the loader asks for a new code; a request is sent only while the hand-shank row
     * has focus.
     */
    @Override
    public void onQrCodeRefresh() {
        View tagView = mainMenu.getFocusedChild();
        if (tagView == null) {
            return;
        }
        if ("vir_hand_shank".equals(tagView.getTag()
                .toString())) {
            loadQrCode();
        }
    }

    /**
     * Stops the mouse-status timer and the QR polling; a banner that is already visible stays up,
     * because its hide timer is gone.
     */
    public void clearState() {
        if (countdownDisposable != null) countdownDisposable.dispose();
        countdownDisposable = null;
        cancelQrPolling();
    }

    /**
     * Before the menu rows exist the value waits in mouseMode; afterwards it updates the vir_mouse
     * row directly.
     */
    public void setMouseModeVisible(boolean visible) {
        updateMouseModeView(visible);
    }

    @SuppressLint("NewApi")
    public void updateResolutions(List<ResolutionInfo> list, String currRes) {
        // A null list changes nothing, and the stored resolutions stay as they were.
        if (list == null) {
            return;
        }
        // Decided once before the loop; if subItems already has rows, later lists only update the
        // summary and the resolutions copy, and the checked marks stay unchanged.
        boolean resolutionInit = subItems.size() == 0;
        int i = 0;
        for (ResolutionInfo re : list) {
            // re.id must not be null here; when no entry matches, the summary keeps its old text.
            if (re.id.equals(currRes)) {
                this.selectedResolution = re.name;
                if (mainItems.size() > 0) {
                    MenuItemEntry menuItem = findMenuItem("vir_screen_setting");
                    if (menuItem != null) {
                        menuItem.summary = re.name;
                        // The holder lookup uses a child index, so a row with no view is skipped
                        // and only its entry's summary changes.
                        MenuAdapter.RecyclerViewHolder holder = getMainHolder(menuItem.position);
                        if (holder != null) {
                            holder.summaryText.setText(re.name);
                        }
                    }
                }
            }
            if (resolutionInit) {
                MenuItemEntry menuItem = new MenuItemEntry();
                menuItem.type = 2;
                menuItem.summary = re.name;
                menuItem.checked = re.id.equals(currRes);
                // i counts only the rows built here, so each row's position equals its index in
                // both subItems and list.
                menuItem.position = i;
                subItems.add(menuItem);
                i++;
            }
        }
        // Replaced on every non-null call, so selectResolution always maps a position onto the
        // newest list.
        resolutions.clear();
        resolutions.addAll(list);
    }

    /**
     * Requests focus on the first child of the main list, then shows the dialog; if mainMenu is
     * still null, only show runs.
     */
    public void showMenu(View v) {
        if (mainMenu != null) {
            View v1 = mainMenu.getChildAt(0);
            if (v1 != null) {
                v1.requestFocus();
            }
        }
        show();
    }

    /**
     * Each of these setters returns this, so they can be chained after construction.
     */
    public GameMenuDialog setVideoView(TelevisionVideoView videoView) {
        this.videoView = videoView;
        return this;
    }

    public GameMenuDialog setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public GameMenuDialog setResolutionListener(ResolutionListener resolutionListener) {
        this.resolutionListener = resolutionListener;
        return this;
    }

    public GameMenuDialog setQrRequestProvider(MouseModeListener qrRequestProvider) {
        this.qrRequestProvider = qrRequestProvider;
        return this;
    }

    /**
     * App state 0 shows the unable icon and any other value the enabled one; the method does
     * nothing before bindViews.
     */
    public void refreshHandShankIcon() {
        if (handShankStatusIcon == null) {
            return;
        }
        handShankStatusIcon.setImageResource(MyApp.getInstance()
                .getAppState() == 0
                ? R.mipmap.ic_vir_hand_shank_unable
                : R.mipmap.ic_vir_hand_shank_enable);
    }

    /**
     * Registers one listener on the shared UsbDeviceManager and starts listening. Each callback
     * may show a toast, then updates the matching icon, or stores the state in a flag when the
     * views are not yet bound.
     */
    public GameMenuDialog attachUsbListener(Context context) {
        usbManager = UsbDeviceManager.getInstance();
        usbManager.setOnUsbListener(new UsbDeviceManager.OnUsbListener() {
            @Override
            public void onHandShankDetached(int type) {
                // Only a detach of type 1 shows a toast; other types change the icon silently.
                if (type == 1) {
                    ToastUtils.showShort("实体手柄已断开");
                }
                // When the views are present the flag is not updated, so the flags reflect only
                // events seen before bindViews.
                if (relHandShankIcon == null) {
                    handShankConnected = false;
                    return;
                }
                relHandShankIcon.setImageResource(R.mipmap.ic_rel_hand_shank_unable);
            }

            @Override
            public void onHandShankAttached(int type) {
                // The toast also appears for the very first attach of either device whatever its
                // type, because firstConnect is shared by the mouse and the hand shank.
                if (type == 1 || firstConnect) {
                    firstConnect = false;
                    ToastUtils.showShort("实体手柄已连接");
                }
                if (relHandShankIcon == null) {
                    handShankConnected = true;
                    return;
                }
                relHandShankIcon.setImageResource(R.mipmap.ic_rel_hand_shank_enable);
            }

            @Override
            public void onMouseDetached(int type) {
                if (type == 1) {
                    ToastUtils.showShort("实体鼠标已断开");
                }
                if (relMouseIcon == null) {
                    mouseConnected = false;
                    return;
                }
                relMouseIcon.setImageResource(R.mipmap.ic_mouse_unable);
            }

            @Override
            public void onMouseAttached(int type) {
                if (type == 1 || firstConnect) {
                    firstConnect = false;
                    ToastUtils.showShort("实体鼠标连接");
                }
                if (relMouseIcon == null) {
                    mouseConnected = true;
                    return;
                }
                relMouseIcon.setImageResource(R.mipmap.ic_mouse_enable);
            }
        });
        usbManager.startListening();
        return this;
    }

    /**
     * Does nothing when no listener is attached; afterwards attachUsbListener can start listening
     * again.
     */
    public void detachUsbListener() {
        if (usbManager != null) {
            usbManager.stopListening();
            usbManager = null;
        }
    }

    /**
     * bindViews reads the flag when the views are created; while the dialog is showing the icon
     * also updates at once, otherwise only the flag changes.
     */
    public void setHandShankEnabled(boolean enabled) {
        this.handShankEnabled = enabled;
        if (isShowing()) {
            handShankStatusIcon.setImageResource(enabled ? R.mipmap.ic_vir_hand_shank_enable : R.mipmap.ic_vir_hand_shank_unable);
        }
    }

    // --- Private methods ---

    private void bindViews() {
        mainMenu = findViewById(R.id.main_menu);
        subMenu = findViewById(R.id.sub_menu);
        qrCodeLayout = findViewById(R.id.layout_qr_code);
        handShankStatusIcon = findViewById(R.id.icon_vir_hand_shank_status);
        relHandShankIcon = findViewById(R.id.icon_rel_hand_shank);
        relMouseIcon = findViewById(R.id.icon_rel_mouse);
        menuDesc = findViewById(R.id.menu_des);
        usbDeviceIcon = findViewById(R.id.iv_usb_device);
        helpImage = findViewById(R.id.img_help);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        mouseStatusLayout = findViewById(R.id.vir_mouse_set_stauts);
        mouseStatusIcon = findViewById(R.id.vir_mouse_set_stauts_icon);
        mouseStatusText = findViewById(R.id.vir_mouse_set_stauts_text);
        usbDeviceLayout = findViewById(R.id.usb_device_layout);
        retryQrCodeText = findViewById(R.id.retry_qr_code);
        qrCodeFailedIcon = findViewById(R.id.im_code_failed);
        failedMsg = findViewById(R.id.failed_msg);
        qrCodeFailedLayout = findViewById(R.id.layout_qr_code_failed);
        qrCodeRetryLoading = findViewById(R.id.qr_code_retry_loading);
        netInfoView = findViewById(R.id.game_net_info_plus);

        // The adapter is given mainItems itself, and this dialog, as a MenuEventListener, receives
        // its item events.
        mainAdapter = new MenuAdapter(context, mainItems);
        mainAdapter.setOnItemClickListener(this);
        mainMenu.setAdapter(mainAdapter);
        // Applies the hand-shank and mouse states gathered before the views existed.
        updateDeviceIcons(handShankEnabled, handShankConnected, mouseConnected);
    }

    /**
     * Builds one type 1 row per key in GameMenu.menuKeys, in that order, with each position equal
     * to its index; only the mouse and screen-setting rows get a summary.
     */
    private void initMainMenu() {
        mainItems.clear();
        for (String key : GameMenu.menuKeys) {
            MenuItemEntry entry = new MenuItemEntry();
            entry.type = 1;
            entry.tag = key;
            entry.iconRes = GameMenu.getMenuIconId(key);
            entry.textRes = GameMenu.getMenuTitleId(key);
            entry.position = mainItems.size();
            if ("vir_mouse".equals(key)) {
                entry.mouseMode = mouseMode;
                entry.summary = mouseMode ? "开启" : "关闭";
            } else if ("vir_screen_setting".equals(key)) {
                // An unset resolution becomes an empty summary until updateResolutions supplies a
                // name.
                if (TextUtils.isEmpty(selectedResolution)) {
                    selectedResolution = "";
                }
                entry.summary = selectedResolution;
            }
            mainItems.add(entry);
        }
    }

    /**
     * Each flag picks between the enable and unable image of its icon; the views must already be
     * bound.
     */
    private void updateDeviceIcons(boolean virtualOn, boolean handShankOn, boolean mouseOn) {
        handShankStatusIcon.setImageResource(virtualOn ? R.mipmap.ic_vir_hand_shank_enable : R.mipmap.ic_vir_hand_shank_unable);
        relHandShankIcon.setImageResource(handShankOn ? R.mipmap.ic_rel_hand_shank_enable : R.mipmap.ic_rel_hand_shank_unable);
        relMouseIcon.setImageResource(mouseOn ? R.mipmap.ic_mouse_enable : R.mipmap.ic_mouse_unable);
    }

    /**
     * Once rows exist, the vir_mouse entry stores the mode and the switch text of its visible
     * holder is set directly, or the adapter is told to rebind that row if it has no child view.
     * Before rows exist the value waits in the mouseMode field.
     */
    private void updateMouseModeView(boolean mouseMode) {
        if (mainItems.size() > 0) {
            for (MenuItemEntry entry : mainItems) {
                if ("vir_mouse".equals(entry.tag)) {
                    entry.mouseMode = mouseMode;
                    // entry.position is used as a child index of the main list.
                    View childAt = mainMenu.getChildAt(entry.position);
                    if (childAt != null) {
                        MenuAdapter.RecyclerViewHolder holder = (MenuAdapter.RecyclerViewHolder) mainMenu
                                .getChildViewHolder(childAt);
                        holder.switchText.setText(mouseMode ? "开启" : "关闭");
                    } else {
                        mainAdapter.notifyItemChanged(entry.position);
                    }
                }
            }
        } else {
            this.mouseMode = mouseMode;
        }
    }

    /**
     * Shows the open or closed mouse banner and restarts a 2-second timer; an earlier timer is
     * disposed first, so after rapid toggles the banner stays up for 2 seconds after the last one.
     */
    private void showMouseStatus(boolean showMouse) {
        mouseStatusLayout.setVisibility(View.VISIBLE);
        mouseStatusIcon.setBackgroundResource(showMouse
                ? R.mipmap.img_game_mouse
                : R.mipmap.img_game_mouse_unable);
        mouseStatusText.setText(showMouse
                ? R.string.vir_mouse_open
                : R.string.vir_mouse_close);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
        // 2 秒后自动隐藏鼠标状态提示
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable b) {
                        // The subscription is kept so that hideMouseStatus, clearState or a new
                        // toggle can cancel it.
                        countdownDisposable = b;
                    }

                    @Override
                    public void onNext(Long t) {
                        // observeOn puts this on the Android main thread, so it can change the
                        // views.
                        hideMouseStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Acts only while the banner is visible, and then also cancels the pending timer.
     */
    private void hideMouseStatus() {
        if (mouseStatusLayout.getVisibility() == View.VISIBLE) {
            mouseStatusLayout.setVisibility(View.GONE);
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    /**
     * Flips the stored mode of the row at position. For example, mode false becomes true: the
     * banner shows open, the row text becomes 开启, the listener gets true, and A1202 is posted with
     * button position+1 and result "1".
     */
    private void toggleMouse(int position) {
        MenuItemEntry item = mainItems.get(position);
        boolean newMode = !item.mouseMode;
        showMouseStatus(newMode);
        updateMouseModeView(newMode);
        if (resolutionListener != null) {
            resolutionListener.onSwitchMouseMode(newMode);
        }
        ReportData rd = buildReport("A1202", String.valueOf(position + 1), newMode ? "1" : "0");
        EventBusUtil.post(new MessageEvent(31, rd));
    }

    /**
     * On focus it picks one of three views: terminated if the helper reports status 3, a fresh
     * request if no ready code is cached, or the cached code. On losing focus it stops result
     * polling and hides the panel.
     */
    private void handleQrCode(int position, boolean hasFocus) {
        if (hasFocus) {
            // With no helper yet isQrAvailable returns true and isQrReady false, so the first
            // focus always requests a code.
            if (!isQrAvailable()) {
                showQrTerminated();
            } else if (!isQrReady()) {
                // The loading toast appears only before the loader's first load; later requests
                // run silently.
                if (!qrCodeLoader.hasLoaded()) {
                    ToastUtils.showShort("二维码正在加载中");
                }
                loadQrCode();
            } else {
                showQrCode();
            }
            ReportData rd = buildReport("A1201", String.valueOf(position + 1), "");
            EventBusUtil.post(new MessageEvent(31, rd));
        } else {
            cancelQrPolling();
            if (qrCodeLayout.getVisibility() == View.VISIBLE) {
                qrCodeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A click on the hand-shank row retries only after a failure with status 2: it shows the retry
     * spinner and requests again, while other states ignore the click.
     */
    private void refreshQrOnHandShank() {
        if (qrCodeHelper == null) {
            return;
        }
        if (qrCodeHelper.getStatus() == 2) {
            showQrRetry();
            loadQrCode();
        }
    }

    /**
     * Swaps the main list for the resolution list; does nothing when the main list is already
     * hidden, so repeated keys do not rebuild the sub adapter.
     */
    private void hideMenu() {
        if (mainMenu.getVisibility() == View.VISIBLE) {
            mainMenu.setVisibility(View.GONE);
            ViewAnimUtil.animateOut(mainMenu, 300);
            showResolutionMenu();
        }
    }

    private void handleUsbDevice(int position, boolean hasFocus) {
        if (hasFocus) {
            // With a blank videoUrl nothing is loaded, and the panel shows whatever the icon
            // already holds.
            if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(videoUrl)) {
                usbDeviceIcon.setBackgroundResource(R.color.translate);
                ImageLoader.load(context, videoUrl, usbDeviceIcon, 0);
            }
            usbDeviceLayout.setVisibility(View.VISIBLE);
            ReportData rd = buildReport("A1201", String.valueOf(position + 1), "");
            EventBusUtil.post(new MessageEvent(31, rd));
        } else {
            usbDeviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the help image while the help row has focus and hides it when focus leaves; a report
     * is posted only when focus arrives.
     */
    private void handleHelp(int position, boolean hasFocus) {
        if (hasFocus) {
            if (helpImage.getVisibility() == View.GONE) {
                helpImage.setVisibility(View.VISIBLE);
            }
            ReportData rd = buildReport("A1201", String.valueOf(position + 1), "");
            EventBusUtil.post(new MessageEvent(31, rd));
        } else {
            if (helpImage.getVisibility() == View.VISIBLE) {
                helpImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The network check runs only while its row has focus, and a report is posted when focus
     * arrives.
     */
    private void handleNetworkCheck(int position, boolean hasFocus) {
        if (hasFocus) {
            netInfoView.startCheck();
            ReportData rd = buildReport("A1201", String.valueOf(position + 1), "");
            EventBusUtil.post(new MessageEvent(31, rd));
        } else {
            netInfoView.stopCheck();
        }
    }

    /**
     * Moves the check mark from the previously checked row to position with 300 ms fades, then
     * copies that row's name into the screen-setting summary and tells the listener. position
     * indexes both the sub adapter's data and resolutions.
     */
    private void selectResolution(int position) {
        // When no row is checked, orgPosition stays 0, so row 0 gets the fade-out.
        ArrayList<MenuItemEntry> rows = subAdapter.getData();
        int orgPosition = 0;
        for (MenuItemEntry menuItemEntry : rows) {
            if (menuItemEntry.checked) {
                orgPosition = menuItemEntry.position;
                menuItemEntry.checked = false;
                break;
            }
        }
        // The chosen row ends up as the only checked one, even when it was already checked.
        MenuItemEntry entry = rows.get(position);
        entry.checked = true;
        MenuAdapter.RecyclerViewHolder holder;
        // Holders exist only for rows that have views; for other rows only the checked flag
        // changes.
        if ((holder = getSubHolder(orgPosition)) != null) {
            AlphaAnimation outAnim = new AlphaAnimation(1, 0);
            outAnim.setDuration(300);
            holder.checkIcon.setAnimation(outAnim);
            holder.checkIcon.setVisibility(View.INVISIBLE);
            outAnim.start();
        }
        if ((holder = getSubHolder(position)) != null) {
            AlphaAnimation inAnim = new AlphaAnimation(0, 1);
            inAnim.setDuration(300);
            holder.checkIcon.setAnimation(inAnim);
            holder.checkIcon.setVisibility(View.VISIBLE);
            inAnim.start();
        }
        // Needs a vir_screen_setting row in the menu, because findMenuItem returns null otherwise.
        MenuItemEntry menuItem = findMenuItem("vir_screen_setting");
        menuItem.summary = entry.summary;
        selectedResolution = entry.summary;
        holder = getMainHolder(menuItem.position);
        if (holder != null) {
            holder.summaryText.setText(selectedResolution);
        }
        // resolutions is empty until updateResolutions runs with a list, and in that case no
        // callback is made.
        if (resolutionListener != null && this.resolutions.size() > 0) {
            resolutionListener.onResolutionSelected(this.resolutions.get(position));
        }
    }

    /**
     * A new adapter over subItems is made every time, so the list always shows the current rows
     * and checked marks.
     */
    private void showResolutionMenu() {
        menuDesc.setText("画面调整");
        subAdapter = new MenuAdapter(context, subItems);
        subAdapter.setOnItemClickListener(this);
        subMenu.setAdapter(subAdapter);
        subMenu.setVisibility(View.VISIBLE);
        ViewAnimUtil.animateIn(subMenu, 300);
    }

    /**
     * Going back puts focus on the screen-setting row before the main list reappears; without that
     * row the two lists are swapped with no animation.
     */
    private void showMainMenu() {
        menuDesc.setText("菜单");
        MenuItemEntry entry = findMenuItem("vir_screen_setting");
        if (entry == null) {
            subMenu.setVisibility(View.GONE);
            mainMenu.setVisibility(View.VISIBLE);
            return;
        }
        View focusView = mainMenu.getChildAt(entry.position);
        focusView.requestFocus();
        subMenu.setVisibility(View.GONE);
        ViewAnimUtil.animateOut(subMenu, 300);
        mainMenu.setVisibility(View.VISIBLE);
        ViewAnimUtil.animateIn(mainMenu, 300);
    }

    /**
     * Linear search by tag that returns the first match or null; every entry's tag must be
     * non-null.
     */
    private MenuItemEntry findMenuItem(String tag) {
        for (MenuItemEntry menuItem : mainItems) {
            if (menuItem.tag.equals(tag)) {
                return menuItem;
            }
        }
        return null;
    }

    /**
     * Returns null when no child view sits at that index, and callers then skip redrawing.
     */
    private MenuAdapter.RecyclerViewHolder getMainHolder(int position) {
        View childAt = mainMenu.getChildAt(position);
        if (childAt == null) {
            return null;
        }
        return (MenuAdapter.RecyclerViewHolder) mainMenu
                .getChildViewHolder(childAt);
    }

    private MenuAdapter.RecyclerViewHolder getSubHolder(int position) {
        View v = subMenu.getChildAt(position);
        if (v == null) {
            return null;
        }
        return (MenuAdapter.RecyclerViewHolder) subMenu
                .getChildViewHolder(v);
    }

    /**
     * button and result fill first and second; pass empty strings when unused, as show does.
     */
    private ReportData buildReport(String code, String button, String result) {
        ReportData reportParams = new ReportData();
        reportParams.code = code;
        reportParams.first = button;
        reportParams.second = result;
        return reportParams;
    }

    /**
     * Skips quietly when there is no provider or no request; otherwise it asks the shared loader
     * with the value 2, and the answer returns through onQrCodeLoaded.
     */
    private void loadQrCode() {
        if (qrRequestProvider == null) {
            return;
        }
        OnQRCodeRequest request = qrRequestProvider.getQrCodeRequest();
        if (request == null) {
            return;
        }
        LogUtils.d("--qr code 加载二维码");
        qrCodeLoader.request(2, request);
    }

    private void cancelQrPolling() {
        LogUtils.d("--qr code polling 取消二维码结果轮询");
        qrCodeLoader.cancelPolling();
    }

    /**
     * Needs a non-null qrCodeHelper; it is reached only after onQrCodeLoaded or a true isQrReady.
     * Closing from the helper dismisses the whole dialog.
     */
    private void showQrCode() {
        LogUtils.d("--qr code 显示二维码");
        qrCodeLayout.setBackgroundResource(R.mipmap.qr_code_bg);
        qrCodeFailedLayout.setVisibility(View.GONE);
        qrCodeImage.setVisibility(View.VISIBLE);
        qrCodeHelper.showIn(qrCodeImage);
        qrCodeHelper.setCloseListener(new QrCodeCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        if (qrCodeLayout.getVisibility() == View.GONE) {
            qrCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failure view: the icon and message show, the retry text is highlighted in white, and the QR
     * image is hidden on a dimmed background.
     */
    private void showQrFailed() {
        qrCodeRetryLoading.setVisibility(View.GONE);
        qrCodeFailedIcon.setVisibility(View.VISIBLE);
        failedMsg.setText(R.string.game_qr_code_failed_msg);
        retryQrCodeText.setTextColor(Color.WHITE);
        retryQrCodeText.setBackgroundResource(R.drawable.shape_status_bar_bg_select);
        qrCodeFailedLayout.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
        qrCodeLayout.setBackgroundResource(R.color.block_50);
        qrCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the failure view but with the spinner and a dimmed retry text while a new
     * request runs.
     */
    private void showQrRetry() {
        qrCodeRetryLoading.setVisibility(View.VISIBLE);
        qrCodeFailedIcon.setVisibility(View.GONE);
        failedMsg.setText(R.string.game_qr_code_retry);
        retryQrCodeText.setTextColor(Color.parseColor("#90ffffff"));
        retryQrCodeText.setBackgroundResource(R.drawable.shape_status_bar_bg_unselect);
        qrCodeFailedLayout.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
        qrCodeLayout.setBackgroundResource(R.color.block_50);
        qrCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the retry text and leaves only the icon and the terminate message on the dimmed
     * background.
     */
    private void showQrTerminated() {
        qrCodeRetryLoading.setVisibility(View.GONE);
        qrCodeFailedIcon.setVisibility(View.VISIBLE);
        failedMsg.setText(R.string.game_qr_code_terminate_tip);
        retryQrCodeText.setVisibility(View.INVISIBLE);
        qrCodeFailedLayout.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
        qrCodeLayout.setBackgroundResource(R.color.block_50);
        qrCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false until a helper is loaded, then defers to the helper.
     */
    private boolean isQrReady() {
        if (qrCodeHelper == null) {
            return false;
        }
        return qrCodeHelper.isReady();
    }

    /**
     * Only status 3 counts as unavailable; having no helper yet counts as available, so a first
     * request is made.
     */
    private boolean isQrAvailable() {
        if (qrCodeHelper == null) {
            return true;
        }
        return qrCodeHelper.getStatus() != 3;
    }

    /**
     * Forwards the key only if the main list is visible, a child has focus, that child has a tag
     * and the tag is vir_network_check, and even then only when a long click armed
     * keyEventListener.
     */
    private void dispatchNetworkKey(int keyCode) {
        if (mainMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        View tagView = mainMenu.getFocusedChild();
        if (tagView == null) {
            return;
        }
        Object tag = tagView.getTag();
        if (tag == null) {
            return;
        }
        if (!"vir_network_check".equals(tag.toString())) {
            return;
        }
        if (keyEventListener != null) {
            keyEventListener.onKey(keyCode);
        }
    }

    /**
     * Event payload: a code plus two string fields that default to empty.
     */
    public static class ReportData {
        public String code;
        public String first = "";
        public String second = "";
    }
}
