/*
 * Stand-in for the cloud-gaming SDK's error kinds.
 */
package com.ly.lycp.enums;

public enum ErrorType {
    PARAM
}
