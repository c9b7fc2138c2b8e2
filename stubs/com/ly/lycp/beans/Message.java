/*
 * Stand-in for the cloud-gaming SDK's message from the cloud: its type and JSON payload.
 */
package com.ly.lycp.beans;

public class Message {
    public int type;
    public String payload;

    @Override
    public String toString() {
        return "Message{type=" + type + ", payload=" + payload + "}";
    }
}
