/*
 * Plain user record with getters and setters. MyApp keeps the current one in memory only, so it is
 * lost when the process ends.
 */
package com.tv.market.operator.entity;

/**
 * The signed-in user as the backend knows it; userType 1 and 2 play with priority, isVip 1 is VIP.
 */
public class UserInfo {
    private String account;
    private String token;
    private int userType;
    /**
     * An int flag rather than a boolean, so readers compare it with 1.
     */
    private int isVip;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
