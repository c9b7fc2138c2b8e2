/*
 * Stand-in for the cloud-gaming SDK's manager: the SDK's init call (the cloud is not rebuilt).
 */
package com.ly.lycp;

public class LycpManager {
    private static final LycpManager INSTANCE = new LycpManager();

    public static LycpManager getInstance() {
        return INSTANCE;
    }

    public void getCloudService(int region, int line) {
    }
}
