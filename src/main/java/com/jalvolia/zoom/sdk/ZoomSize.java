/*
 * Immutable pair of integer width and height, fixed at construction.
 */
package com.jalvolia.zoom.sdk;

public final class ZoomSize {
    public final int width;
    public final int height;

    public ZoomSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
