package com.jalvolia.zoom.sdk;

/**
 * An event for the SDK's server; its text is what toString() gives.
 */
interface SessionEvent {
    /** Whether SessionInfo.extra goes with the event. */
    boolean includesExtra();
}
