/*
 * Stand-in for the cloud-gaming SDK's player user: id and token.
 */
package com.ly.lycp.beans;

public class UserInfo {
    public String userId;
    public String userToken;
}
