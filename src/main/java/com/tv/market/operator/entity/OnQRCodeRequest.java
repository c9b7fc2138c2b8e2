/*
 * Gathers the values for a QR code request in public fields, each with a setter that stores its
 * value unchanged. Because the fields are public as well as settable, both routes write the same
 * value.
 */
package com.tv.market.operator.entity;

/**
 * What the backend needs to make a QR pairing code for a running game.
 */
public class OnQRCodeRequest {
    public String userId;
    public String deviceId;
    public String gameId;
    /**
     * index is also a separate argument of ApiService.getQrCode.
     */
    public int index;
    public int orientaion;
    public String sessionId;
    public String inputUrl;
    public String screenShotUrl;
    /**
     * A string rather than numbers, so its format is whatever the caller puts in.
     */
    public String resolutionRatio;
    public int qrNum;
    public String gamePkgName;
    public String productPkgName;
    public String versionName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    /**
     * setQRNum writes the field qrNum; the setter's capitalisation differs from the field's.
     */
    public void setQRNum(int qrNum) {
        this.qrNum = qrNum;
    }

    public void setGamePkgName(String gamePkgName) {
        this.gamePkgName = gamePkgName;
    }

    public void setProductPkgName(String productPkgName) {
        this.productPkgName = productPkgName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
