/*
 * Makes a random UUID string with its dashes removed, leaving 32 hex characters.
 */
package com.tv.market.operator.util;

import java.util.UUID;

/**
 * A new id for each game session.
 */
public class SessionIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
