/*
 * Plain game record with getters and setters and no checks. vipStatus and playWay are ints, so
 * values other than the documented ones are stored as is.
 */
package com.tv.market.operator.entity;

/**
 * One game as the detail screen shows it; vipStatus 1 is a VIP game, playWay 1 or 2 its control.
 */
public class ResourceBean {
    /**
     * An int, matching getGameDetail's int id. startGame takes the id as a String, so callers must
     * turn it into text for that call.
     */
    private int id;
    private String name;
    private String description;
    /**
     * A single string, not a list.
     */
    private String gameTag;
    /**
     * An int that reads 0 until set.
     */
    private int playCount;
    private int vipStatus;
    private int playWay;
    private String pkgName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getPlayWay() {
        return playWay;
    }

    public void setPlayWay(int playWay) {
        this.playWay = playWay;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
