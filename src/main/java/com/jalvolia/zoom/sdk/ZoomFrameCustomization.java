/*
 * Holds public frame appearance settings; most integer fields start at -1, and cornerRadius starts
 * at -1.0.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomFrameCustomization {
    public int backgroundColor = -1;
    public int borderColor = Color.parseColor("");
    public int borderWidth = -1;
    public float cornerRadius = -1.0f;
    public int progressColor = -1;
    public int shadowColor = -1;
}
