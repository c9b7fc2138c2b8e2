/*
 * Plain record of one game's local play history, with getters and setters.
 */
package com.tv.market.operator.game;

/**
 * A game's play record on this device: when it was last played and for how long (ms).
 */
public class GameInfo {
    /**
     * An int, the same type as the ids in TabItemBean and ResourceBean.
     */
    private int gameId;
    /**
     * Both times are longs that read 0 until set: lastPlayTime is a moment and playDuration a
     * span.
     */
    private long lastPlayTime;
    private long playDuration;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }
}
