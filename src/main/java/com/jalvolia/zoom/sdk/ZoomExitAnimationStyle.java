/*
 * Lists the exit animations a customization can choose between.
 */
package com.jalvolia.zoom.sdk;

public enum ZoomExitAnimationStyle {
    CIRCLE_FADE(0),
    RIPPLE_OUT(1),
    RIPPLE_IN(2),
    NONE(3);

    ZoomExitAnimationStyle(int value) {
    }
}
