package com.tv.market.operator.entity;

/**
 * The game session's socket link to a paired phone, sent with the session's start and stop events.
 */
public class SocketBean {
}
