package com.jalvolia.zoom.sdk;

public final class ZoomCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT,
        TOP_RIGHT,
        CUSTOM,
        DISABLED
    }

    public ButtonLocation location = ButtonLocation.TOP_LEFT;
}
