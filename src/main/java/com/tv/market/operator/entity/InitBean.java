/*
 * Holds the start-up settings as plain fields with getters and setters. MyApp keeps one instance
 * through setInitBean for the screens to read.
 */
package com.tv.market.operator.entity;

import java.util.List;

/**
 * The app's start-up settings from the backend: images, reminder texts and times, and the
 * activities shown at start (type 1 the home popup, type 2 the status bar).
 */
public class InitBean {
    /**
     * Three image addresses, each a separate string that stays null until set.
     */
    private String startImgUrl;
    private String priceImgUrl;
    private String backGroundImgUrl;
    /**
     * restSpaceTime and toastRemindSpaceTime are longs that read 0 until set; no unit is fixed
     * here.
     */
    private long restSpaceTime;
    /**
     * noVipSurplusTimeRemind is a single text, while toastRemind2 holds several.
     */
    private String noVipSurplusTimeRemind;
    private long toastRemindSpaceTime;
    /**
     * toastRemind2 and activityInfo stay null until set, so readers must test for null before
     * iterating. The setters store the caller's list, not a copy.
     */
    private List<String> toastRemind2;
    private List<ActivityInfoBean> activityInfo;

    public String getStartImgUrl() {
        return startImgUrl;
    }

    public void setStartImgUrl(String startImgUrl) {
        this.startImgUrl = startImgUrl;
    }

    public String getPriceImgUrl() {
        return priceImgUrl;
    }

    public void setPriceImgUrl(String priceImgUrl) {
        this.priceImgUrl = priceImgUrl;
    }

    public String getBackGroundImgUrl() {
        return backGroundImgUrl;
    }

    public void setBackGroundImgUrl(String backGroundImgUrl) {
        this.backGroundImgUrl = backGroundImgUrl;
    }

    public long getRestSpaceTime() {
        return restSpaceTime;
    }

    public void setRestSpaceTime(long restSpaceTime) {
        this.restSpaceTime = restSpaceTime;
    }

    public String getNoVipSurplusTimeRemind() {
        return noVipSurplusTimeRemind;
    }

    public void setNoVipSurplusTimeRemind(String noVipSurplusTimeRemind) {
        this.noVipSurplusTimeRemind = noVipSurplusTimeRemind;
    }

    public long getToastRemindSpaceTime() {
        return toastRemindSpaceTime;
    }

    public void setToastRemindSpaceTime(long toastRemindSpaceTime) {
        this.toastRemindSpaceTime = toastRemindSpaceTime;
    }

    public List<String> getToastRemind2() {
        return toastRemind2;
    }

    public void setToastRemind2(List<String> toastRemind2) {
        this.toastRemind2 = toastRemind2;
    }

    public List<ActivityInfoBean> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<ActivityInfoBean> activityInfo) {
        this.activityInfo = activityInfo;
    }

    /** One start-up activity: where it shows (type), which activity it opens, and its picture. */
    public static class ActivityInfoBean {
        /**
         * An int, so an unknown value is kept rather than rejected; readers pick the place by
         * comparing it with 1 and 2.
         */
        private int type;
        private int activityId;
        private String picUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
