/*
 * Callbacks for each code answer and for a refresh; the QrCodeHelper's status tells a ready answer
 * from a failed one.
 */
package com.tv.market.operator.util.qrcode;

/**
 * Hears the QR pairing code: a code (or its failure) arrived, or the code ran out and wants a new
 * request.
 */
public interface QrCodeListener {
    void onQrCodeLoaded(QrCodeHelper qrCodeHelper);

    void onQrCodeRefresh();
}
