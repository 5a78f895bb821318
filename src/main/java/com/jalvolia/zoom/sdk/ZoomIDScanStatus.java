package com.jalvolia.zoom.sdk;

import java.io.Serializable;

/**
 * How an ID scan ended.
 */
public enum ZoomIDScanStatus implements Serializable {
    SUCCESS,
    UNSUCCESS,
    USER_CANCELLED
}
