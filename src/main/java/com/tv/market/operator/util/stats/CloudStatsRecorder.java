/*
 * Singleton that gathers one session's statistics into an insertion-ordered map, one key per
 * setter, and uploads the map as JSON. setGameId clears the map, so it must come before the
 * session's other setters or their values are lost. Setting a key again replaces its value but
 * keeps the key's first position in the JSON. Map access is synchronized; uploadStats builds the
 * JSON under the lock but sends it outside it.
 */
package com.tv.market.operator.util.stats;

import com.tv.market.operator.service.OperatorRequests;
import com.yao.mybaselib.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a game session's play statistics (times, stream, resolution, network, fps) and uploads
 * them to the backend.
 */
public class CloudStatsRecorder {
    private static final CloudStatsRecorder INSTANCE = new CloudStatsRecorder();
    private final Map<String, Object> stats = new LinkedHashMap<>();

    public static CloudStatsRecorder getInstance() {
        return INSTANCE;
    }

    private synchronized void put(String key, Object value) {
        stats.put(key, value);
    }

    /** The first value of a session: the previous session's values go. */
    public synchronized void setGameId(int gameId) {
        stats.clear();
        put("gameId", gameId);
    }

    public void setGameName(String gameName) {
        put("gameName", gameName);
    }

    public void setPlayRequestTime(long time) {
        put("playRequestTime", time);
    }

    public void setFirstFrameTime(long time) {
        put("firstFrameTime", time);
    }

    public void setPlayStartTime(long time) {
        put("playStartTime", time);
    }

    public void setEndTime(long time) {
        put("endTime", time);
    }

    public void setCloudId(String cloudId) {
        put("cloudId", cloudId);
    }

    public void setStreamUrl(String streamUrl) {
        put("streamUrl", streamUrl);
    }

    public void setResolutionName(String name) {
        put("resolutionName", name);
    }

    /**
     * The two setResolutionValue overloads write different keys: a String goes to peakBitRate and
     * an int goes to frameRate.
     */
    public void setResolutionValue(String peakBitRate) {
        put("peakBitRate", peakBitRate);
    }

    public void setResolutionValue(int frameRate) {
        put("frameRate", frameRate);
    }

    public void setBandwidth(long bandwidth) {
        put("bandwidth", bandwidth);
    }

    public void setNetSpeed(long netSpeed) {
        put("netSpeed", netSpeed);
    }

    public void setLatency(int latency) {
        put("latency", latency);
    }

    public void setFps(long fps) {
        put("fps", fps);
    }

    public void setDecodeTime(long decodeTime) {
        put("decodeTime", decodeTime);
    }

    /** The session ended: its last statistics go up. */
    public void onPlayEnd() {
        // The map is not cleared here, so a later uploadStats sends the same values again until
        // the next setGameId.
        uploadStats();
    }

    public void uploadStats() {
        String json;
        synchronized (this) {
            json = JsonUtil.toJson(stats);
        }
        OperatorRequests.call(OperatorRequests.api().uploadStats(json));
    }
}
