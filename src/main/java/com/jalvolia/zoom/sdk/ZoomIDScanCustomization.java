/*
 * Holds public appearance settings for the ID scan screens: colours, alpha values, stroke widths,
 * font sizes, styles, icon resources and typefaces. Field initialisers supply most defaults, with
 * widths, corner radius and font sizes starting at -1 and style fields at 0. The constructor
 * chooses the subtitle and button typefaces by API level.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

public final class ZoomIDScanCustomization {
    public int backgroundAlpha = 0;
    public int buttonStyle = 0;
    public Typeface buttonTypeface;
    public int captureButtonColor = Color.parseColor("");
    public int captureButtonStyle = 0;
    public int captureButtonWidth = -1;
    public int cornerStyle = 0;
    public int dividerStyle = 0;
    public int footerColor = -1;
    public int footerTextColor = -1;
    public int frameCornerRadius = -1;
    public int frameStrokeColor = Color.parseColor("");
    public int frameStrokeWidth = -1;
    public int headerFontSize = -1;
    public int headerStyle = 0;
    public int overlayAlpha = 0;
    /** Drawable resources of the ID-type icons; 0 for none. */
    public int passportIconResId = 0;
    public int cardIconResId = 0;
    public int overlayColor = 0;
    public int reticleStrokeColor = Color.parseColor("");
    public int reticleStrokeWidth = -1;
    public boolean showCaptureHint = true;
    public int subtitleFontSize = -1;
    public Typeface subtitleTypeface;
    public int subtitleTextColor = Color.parseColor("");
    public int textColor = -1;
    public int textFontSize = -1;
    public int textStyle = 0;
    /**
     * The title typeface is light sans-serif on every API level, unlike the two typefaces set in
     * the constructor.
     */
    public Typeface titleTypeface = Typeface.create("sans-serif-light", 0);
    public int titleFontSize = -1;
    public int reticleStyle = 0;
    public int titleTextColor = Color.parseColor("");

    public ZoomIDScanCustomization() {
        // API 21 and up use sans-serif-medium; earlier versions use bold sans-serif.
        this.subtitleTypeface = Build.VERSION.SDK_INT >= 21 ? Typeface.create("sans-serif-medium", 0) : Typeface.create("sans-serif", 1);
        this.buttonTypeface = Build.VERSION.SDK_INT >= 21 ? Typeface.create("sans-serif-medium", 0) : Typeface.create("sans-serif", 1);
    }
}
