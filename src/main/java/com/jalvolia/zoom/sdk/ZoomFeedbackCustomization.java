package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public final class ZoomFeedbackCustomization {
    public Typeface textFont = Typeface.DEFAULT_BOLD;
    /** Letter spacing of the feedback text, in ems. */
    public float textSpacing = 0.05f;
}
