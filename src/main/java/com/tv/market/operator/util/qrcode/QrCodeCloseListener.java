/*
 * Callback with a single method, called through QrCodeHelper.close after a scan.
 */
package com.tv.market.operator.util.qrcode;

/**
 * Told when a QR pairing code is done with (it was scanned).
 */
public interface QrCodeCloseListener {
    void onClose();
}
