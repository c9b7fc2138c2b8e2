/*
 * Stand-in for the cloud-gaming SDK's message payload: its code.
 */
package com.ly.lycp.beans;

public class MessagePayload {
    public int code;
}
