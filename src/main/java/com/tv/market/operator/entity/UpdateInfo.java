/*
 * Plain package record. MyApp stores it as JSON text in preferences, so every field here ends up
 * in that stored string.
 */
package com.tv.market.operator.entity;

/**
 * The backend's newest app package: type 0 a general update, type 1 a forced one.
 */
public class UpdateInfo {
    private int versionCode;
    /**
     * An int, so values other than 0 and 1 are kept as is.
     */
    private int pkgUpdateType;
    private String pkgUrl;
    /**
     * A text digest kept beside pkgUrl, stored as given.
     */
    private String pkgMD5;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPkgUpdateType() {
        return pkgUpdateType;
    }

    public void setPkgUpdateType(int pkgUpdateType) {
        this.pkgUpdateType = pkgUpdateType;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public String getPkgMD5() {
        return pkgMD5;
    }

    public void setPkgMD5(String pkgMD5) {
        this.pkgMD5 = pkgMD5;
    }
}
