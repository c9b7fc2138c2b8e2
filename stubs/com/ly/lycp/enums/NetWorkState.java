/*
 * Stand-in for the cloud-gaming SDK's network states.
 */
package com.ly.lycp.enums;

public enum NetWorkState {
    CONNECTED, DISCONNECTED
}
