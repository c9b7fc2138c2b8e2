/*
 * Stand-in for the cloud-gaming SDK's resolution: id, name, peak bit rate and frame rate.
 */
package com.ly.lycp.beans;

public class ResolutionInfo {
    public String id;
    public String name;
    public String peakBitRate;
    public int frameRate;

    public ResolutionInfo(String id, String name, String peakBitRate, int frameRate) {
        this.id = id;
        this.name = name;
        this.peakBitRate = peakBitRate;
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        return id + ":" + name + ":" + peakBitRate + ":" + frameRate;
    }
}
