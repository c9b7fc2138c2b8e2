/*
 * A single getter through which the menu fetches an OnQRCodeRequest.
 */
package com.tv.market.operator.view.gamemenu;

import com.tv.market.operator.entity.OnQRCodeRequest;

/**
 * Gives the game menu the QR pairing request of the running game.
 */
public interface MouseModeListener {
    OnQRCodeRequest getQrCodeRequest();
}
