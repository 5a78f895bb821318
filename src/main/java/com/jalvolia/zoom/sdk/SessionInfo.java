package com.jalvolia.zoom.sdk;

/**
 * Values sent with each queued event: the current session key and its extra.
 */
final class SessionInfo {
    static String extra;
    static String sessionKey;

    private SessionInfo() {
    }
}
