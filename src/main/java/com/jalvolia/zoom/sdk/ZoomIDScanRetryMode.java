package com.jalvolia.zoom.sdk;

/**
 * Which side of an ID card a retry asks for.
 */
public enum ZoomIDScanRetryMode {
    FRONT,
    BACK
}
