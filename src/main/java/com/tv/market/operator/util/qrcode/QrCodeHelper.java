/*
 * Holds one pairing code's status and content, and uses ZXing to draw the content as a 256 by 256
 * black-and-white QR bitmap. Only status 1 with non-empty content counts as ready; otherwise
 * showIn leaves the view as it is. The close listener is reached through the package-private
 * close, which QrCodeLoader calls once a scan is reported.
 */
package com.tv.market.operator.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * One QR pairing code: its status (1 ready, 2 failed, 3 terminated) and content; draws itself
 * into an ImageView and tells its close listener once it was scanned.
 */
public class QrCodeHelper {
    private static final int SIZE = 256;
    private final int status;
    private final String content;
    private QrCodeCloseListener closeListener;

    public QrCodeHelper(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public boolean isReady() {
        return status == 1 && !TextUtils.isEmpty(content);
    }

    public void showIn(ImageView view) {
        if (!isReady()) return;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are stored row by row, so module (x, y) lands at y * 256 + x; for x 3
                    // and y 2 that is index 515.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            view.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // An encoding failure clears the image instead of leaving an older code on screen.
            view.setImageDrawable(null);
        }
    }

    public void setCloseListener(QrCodeCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    void close() {
        if (closeListener != null) closeListener.onClose();
    }
}
