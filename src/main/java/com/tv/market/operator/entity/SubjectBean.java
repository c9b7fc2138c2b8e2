/*
 * Serializable, so a whole topic, with its game list, can be put into a Bundle; this works because
 * TabItemBean is Serializable too.
 */
package com.tv.market.operator.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A topic: its name, background picture, page style (7 or 8) and its games.
 */
public class SubjectBean implements Serializable {
    private String name;
    private String bgUrl;
    /**
     * An int; nothing here rejects values other than 7 or 8.
     */
    private int styleType;
    /**
     * Null until set; setGames stores the list it is given.
     */
    private List<TabItemBean> games;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public List<TabItemBean> getGames() {
        return games;
    }

    public void setGames(List<TabItemBean> games) {
        this.games = games;
    }
}
