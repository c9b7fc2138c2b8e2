/*
 * Serializable, so an entry can be stored in a Bundle. type decides whether id names a game or a
 * topic, and that is the only rule readers need.
 */
package com.tv.market.operator.entity;

import java.io.Serializable;

/**
 * One entry of a home tab or a topic: a game (type 1) or a topic (type 2), with its picture
 * and name.
 */
public class TabItemBean implements Serializable {
    private int type;
    /**
     * An int, while getSubject takes topicId as a String, so a topic entry's id must be turned
     * into text for that call.
     */
    private int id;
    private String name;
    private String picUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
