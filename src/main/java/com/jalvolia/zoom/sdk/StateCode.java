package com.jalvolia.zoom.sdk;

/**
 * State of the engine's session, reported as an ordinal.
 */
enum StateCode {
    IDLE,
    RUNNING,
    COMPLETED,
    FAILED
}
