/*
 * Plain holder of a play answer: four fields with getters and setters and no checks. A status
 * outside 0 to 2 is stored as is.
 */
package com.tv.market.operator.entity;

/**
 * The backend's answer to a play request: status 0 play, 1 VIP game for a non-VIP user, 2 no
 * time left; then the session's play time (ms), user type and screen orientation.
 */
public class GameConfigBean {
    private int status;
    /**
     * A long, since a time in milliseconds can pass the int limit of 2^31-1 ms, about 24.8 days.
     */
    private long playTime;
    private int userType;
    /**
     * False until set, so an answer that omits it reads as not landscape.
     */
    private boolean landscape;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
