package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

/**
 * Typefaces of the session screens.
 */
final class ZoomFonts {
    static Typeface headerTypeface = Typeface.DEFAULT_BOLD;
    static Typeface bodyTypeface = Typeface.DEFAULT;
    static Typeface buttonTypeface = Typeface.DEFAULT_BOLD;

    private ZoomFonts() {
    }
}
