/*
 * Setters store their value and call refresh. refresh does nothing until onCreate has found the
 * views, so values set before show() appear through the refresh at the end of onCreate. Paying
 * runs as a chain of callbacks: createOrder returns an order number and pay URL; the dialog then
 * subscribes to the bus and starts WebActivity on the host. When a matching MessageEvent arrives,
 * onPaySuccess unsubscribes, asks PayService again, and maps the answer for the pay listener.
 */
package com.tv.market.operator.view.dialog.block;

import android.app.Dialog;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pay.callback.PayCallback;
import com.tv.market.operator.R;
import com.tv.market.operator.service.PayService;
import com.tv.market.operator.ui.activity.WebActivity;
import com.yao.mybaselib.event.MessageEvent;
import com.yao.mybaselib.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A dialog that stops play (queue, time over, idle, VIP game): a message, an extra line, and exit
 * and pay buttons. Pay makes an order, opens the pay page on it, and once the page reports pay
 * success asks the order's state and tells the pay listener (orderNo, clickType, message):
 * clickType 1 paid, 2 no such order, 0 not paid yet.
 */
public class BlockDialog extends Dialog {
    /**
     * Starts the pay page. When it is a LifecycleOwner, its destruction also ends the bus
     * subscription.
     */
    private final Context host;
    private final Strategy strategy;
    private String message;
    private CharSequence extraMessage;
    private boolean showExit = true;
    private boolean showPay = true;
    private View.OnClickListener exitListener;
    private OnPayListener payListener;
    /**
     * The number of the order from the latest successful createOrder; onPaySuccess ignores events
     * whose data differs from it.
     */
    private String orderNo;
    private TextView messageView;
    private TextView extraView;
    private View exitButton;
    private View payButton;

    public BlockDialog(Context context, Strategy strategy) {
        super(context);
        this.host = context;
        this.strategy = strategy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_block);
        messageView = findViewById(R.id.block_message);
        extraView = findViewById(R.id.block_extra);
        exitButton = findViewById(R.id.block_exit);
        payButton = findViewById(R.id.block_pay);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (exitListener != null) exitListener.onClick(v);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Applies everything set before the dialog was created.
        refresh();
    }

    public BlockDialog setMessage(String message) {
        this.message = message;
        refresh();
        return this;
    }

    public BlockDialog setExtraMessage(CharSequence extraMessage) {
        this.extraMessage = extraMessage;
        refresh();
        return this;
    }

    public BlockDialog setShowExit(boolean showExit) {
        this.showExit = showExit;
        refresh();
        return this;
    }

    public BlockDialog setShowPay(boolean showPay) {
        this.showPay = showPay;
        refresh();
        return this;
    }

    public BlockDialog setOnExitListener(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    public BlockDialog setOnPayListener(OnPayListener payListener) {
        this.payListener = payListener;
        refresh();
        return this;
    }

    /** The stop reason this dialog reports: its strategy's value. */
    public int getFinishType() {
        return strategy.getValue();
    }

    /** Shows the current texts and buttons; pay needs a pay listener, without pay the exit button always shows. */
    public void refresh() {
        // Views exist only after onCreate; earlier calls just keep their values for this later
        // pass.
        if (messageView == null) return;
        messageView.setText(message);
        extraView.setText(extraMessage);
        extraView.setVisibility(TextUtils.isEmpty(extraMessage) ? View.GONE : View.VISIBLE);
        // Example: showPay true but no pay listener gives pay false, so exit shows even with
        // showExit false. The dialog therefore always shows at least one button.
        boolean pay = showPay && payListener != null;
        payButton.setVisibility(pay ? View.VISIBLE : View.GONE);
        exitButton.setVisibility(showExit || !pay ? View.VISIBLE : View.GONE);
    }

    private void pay() {
        // Each click makes a new order, and the number kept is the one from the last callback.
        PayService.getInstance().createOrder(strategy.getValue(), new PayService.OrderCallback() {
            @Override
            public void onOrder(String orderNo, String payUrl) {
                BlockDialog.this.orderNo = orderNo;
                // Registration waits until an order exists. EventBusUtil.register skips an object
                // already registered, so repeated pay clicks keep a single subscription.
                EventBusUtil.register(BlockDialog.this);
                // Without a LifecycleOwner host, the subscription lasts until onPaySuccess handles
                // a matching event.
                if (host instanceof LifecycleOwner) {
                    ((LifecycleOwner) host).getLifecycle().addObserver(new GenericLifecycleObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            // The observer removes itself on destroy so it acts only once.
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                EventBusUtil.unregister(BlockDialog.this);
                                source.getLifecycle().removeObserver(this);
                            }
                        }
                    });
                }
                // The extras carry the pay URL, the order number and the host's simple class name.
                host.startActivity(new Intent(host, WebActivity.class)
                        .putExtra("key_url_web_view", payUrl)
                        .putExtra("key_order_id", orderNo)
                        .putExtra("CloudGameActivity", host.getClass().getSimpleName()));
            }

            @Override
            public void onError(String message) {
                // On order failure only the message is shown: nothing is registered and the pay
                // listener is not called.
                ToastUtils.showShort(message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(MessageEvent event) {
        // && binds tighter than ||, so the first two tests mean "neither code 24 nor 20". Handling
        // goes on only for one of those codes, with data equal to the current order number; a null
        // orderNo always returns.
        if (event.getCode() != 24 && event.getCode() != 20 || orderNo == null || !orderNo.equals(event.getData())) {
            return;
        }
        // Unregistering before the query means later events for the same order are not handled.
        EventBusUtil.unregister(this);
        // The page's report is checked again through PayService before the listener hears of it.
        PayService.getInstance().retryPay(orderNo, new PayCallback() {
            @Override
            public void onSuccess(String orderNo, int actionCode, String msg, Object object) {
                if (payListener != null) payListener.onPay(orderNo, 1, msg);
            }

            @Override
            public void onFailure(String orderNo, int actionCode, int payState, String msg, Object object) {
                // A payState of -2 maps to clickType 2 and any other failure state to 0; for
                // example, payState -1 gives 0.
                if (payListener != null) payListener.onPay(orderNo, payState == -2 ? 2 : 0, msg);
            }

            @Override
            public void onStart(String orderNo) {
            }
        });
    }

    public interface OnPayListener {
        void onPay(String orderNo, int clickType, String message);
    }
}
