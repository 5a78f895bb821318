/*
 * Holds public text colour, button colour, font-size and typeface settings for the guidance
 * screens, plus a nested images customization. Field initialisers set most defaults, and the
 * constructor picks the title and subtitle typefaces by API level.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

public final class ZoomGuidanceCustomization {
    public int buttonBackgroundColor = -1;
    public int buttonTextColor = -1;
    public int errorTextColor = Color.parseColor("");
    ZoomGuidanceImagesCustomization guidanceImages = new ZoomGuidanceImagesCustomization();
    public Typeface headerTypeface = Typeface.create("sans-serif-light", 0);
    public int instructionTextColor = Color.parseColor("");
    public int messageTextColor = -1;
    public int promptTextColor = -1;
    public int readyTextColor = Color.parseColor("");
    public int retryBackgroundColor = -1;
    public int retryButtonColor = -1;
    public int retryTextColor = -1;
    public int subtitleFontSize = 0;
    public Typeface subtitleTypeface;
    public int titleFontSize = 0;
    public Typeface titleTypeface;

    /**
     * Returns the live nested object, so edits to it apply to this customization.
     */
    public final ZoomGuidanceImagesCustomization getGuidanceImages() {
        return this.guidanceImages;
    }

    public ZoomGuidanceCustomization() {
        // API 21 and up get the sans-serif-medium family; older versions use sans-serif with style
        // 1, Typeface.BOLD.
        this.titleTypeface = Build.VERSION.SDK_INT >= 21 ? Typeface.create("sans-serif-medium", 0) : Typeface.create("sans-serif", 1);
        this.subtitleTypeface = Build.VERSION.SDK_INT >= 21 ? Typeface.create("sans-serif-medium", 0) : Typeface.create("sans-serif", 1);
    }
}
