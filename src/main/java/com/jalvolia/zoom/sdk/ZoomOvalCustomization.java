/*
 * Holds colors for the face oval screen as packed ARGB ints, with defaults set in the constructor.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomOvalCustomization {
    public int buttonTextColor;
    public int ovalFillColor;
    public int ovalGlowColor;
    public int ovalStrokeColor;
    public int primaryColor;
    public int textColor;

    public ZoomOvalCustomization() {
        this.primaryColor = Color.parseColor("#417FB2");
        // The B3 alpha prefix makes stroke and glow translucent forms of the primary color.
        this.ovalStrokeColor = Color.parseColor("#B3417FB2");
        this.ovalGlowColor = Color.parseColor("#B3417FB2");
        // -1 is 0xFFFFFFFF, which is opaque white.
        this.textColor = -1;
        this.buttonTextColor = -1;
        this.ovalFillColor = -1;
    }
}
