package com.jalvolia.zoom.sdk;

public final class ZoomOverlayCustomization {
    public int backgroundColor;
    public int overlayAlpha;
    /** Drawable resource of the logo; 0 for none. */
    public int logoResId;

    public ZoomOverlayCustomization() {
        // -1 is opaque white as an ARGB int. overlayAlpha starts at 0.
        this.backgroundColor = -1;
        this.overlayAlpha = 0;
    }
}
