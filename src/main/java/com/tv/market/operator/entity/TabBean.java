/*
 * Plain holder of a tab's id and name; the id is the int that ApiService.getTabItems takes as
 * tabId.
 */
package com.tv.market.operator.entity;

/**
 * One home tab: its id names the games and topics listed under it.
 */
public class TabBean {
    private int id;
    private String tabName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
