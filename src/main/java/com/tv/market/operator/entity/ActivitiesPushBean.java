package com.tv.market.operator.entity;

import java.util.Date;

/**
 * An operator activity as pushed to the user: status 2 has ended; bombFrequency is how many
 * times its push may show.
 */
public class ActivitiesPushBean {
    private int id;
    private int bombFrequency;
    private Integer activityStatus;
    private Date activityEndDate;
    private String picUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBombFrequency() {
        return bombFrequency;
    }

    public void setBombFrequency(int bombFrequency) {
        this.bombFrequency = bombFrequency;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Date getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(Date activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
