/*
 * Stand-in for the cloud-gaming SDK's crypto helper: the client token is the SHA-256 of the
 * joined play parameters.
 */
package com.ly.lycp.utils;

import java.security.MessageDigest;

public class CryptoUtils {

    public static String generateCToken(String pkg, String account, String token, String deviceId,
                                        String channel, String operatorId) {
        try {
            String joined = pkg + "|" + account + "|" + token + "|" + deviceId + "|" + channel + "|" + operatorId;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(joined.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
