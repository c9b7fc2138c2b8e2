/*
 * Stand-in for the cloud-gaming SDK's manager: hands out the cloud service of a region and line.
 */
package com.ly.lycp;

public class LycpManager {
    private static final LycpManager INSTANCE = new LycpManager();

    public static LycpManager getInstance() {
        return INSTANCE;
    }

    public String getCloudService(int region, int line) {
        return "cloud-" + region + "-" + line;
    }
}
