/*
 * Stand-in for the cloud-gaming SDK's screen orientations.
 */
package com.ly.lycp.enums;

public enum ScreenOrientation {
    LANDSCAPE, PORTRAIT
}
