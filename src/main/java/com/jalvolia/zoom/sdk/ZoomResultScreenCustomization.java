package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public final class ZoomResultScreenCustomization {
    /** Drawable resources shown behind the result animation; 0 keeps the animated default. */
    public int successBackgroundImage = 0;
    public int unsuccessBackgroundImage = 0;
    /** -1 is opaque white as an ARGB int. */
    public int backgroundColor = -1;
    public Typeface messageFont = Typeface.DEFAULT;
    /** Milliseconds per turn of a custom activity indicator. */
    public int activityIndicatorRotationInterval = 1000;
    public boolean showUploadProgressBar = true;
    public int animationBackgroundColor = 0xFF417FB2;
    public int animationForegroundColor = -1;
}
