/*
 * Lists retry reasons as serializable constants, each declared with an int code.
 */
package com.jalvolia.zoom.sdk;

import java.io.Serializable;

public enum ZoomRetryReason implements Serializable {
    NOT_AVAILABLE(0),
    GENERIC(1),
    BAD_LIGHTING(2),
    FACE_ANGLE(3),
    BAD_LIGHTING_FAILURE_TO_ACQUIRE(4);

    ZoomRetryReason(int value) {}
}
