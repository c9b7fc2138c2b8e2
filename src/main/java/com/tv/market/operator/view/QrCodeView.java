/*
 * Image view that draws a QrCodeHelper's code. A helper that is not ready leaves the current image
 * in place, and clear removes the image.
 */
package com.tv.market.operator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tv.market.operator.util.qrcode.QrCodeHelper;

/**
 * Shows a QR pairing code.
 */
public class QrCodeView extends ImageView {

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQrCode(QrCodeHelper helper) {
        helper.showIn(this);
    }

    public void clear() {
        setImageDrawable(null);
    }
}
