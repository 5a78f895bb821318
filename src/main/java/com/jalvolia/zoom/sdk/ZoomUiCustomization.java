package com.jalvolia.zoom.sdk;

/**
 * The look of the session screens (dialogs, result screen, oval, feedback), read through
 * ZoomSDK.currentCustomization and ZoomSDK.alternateCustomization.
 */
public final class ZoomUiCustomization {
    public static final class ColorScheme {
        public int textColor = 0xFF3C3C3C;
        public int buttonTextColor = -1;
    }

    public static final class ButtonCustomization {
        public int textNormalColor = -1;
        public int textHighlightColor = -1;
        public int backgroundNormalColor = 0xFF417FB2;
        public int backgroundHighlightColor = 0xFF396E99;
        public int borderColor = 0xFF417FB2;
    }

    public static final class Scale {
        public float scale = 1.0f;
    }

    public static final class SlideIn {
        /** Start offset of the oval's slide-in, as a share of the screen width. */
        public float widthRatio = 1.0f;
    }

    public static final class OvalFill {
        /** 0 (clear) to 1 (opaque). */
        public float fillAlpha = 0.0f;
    }

    public static final class OvalStroke {
        /** 0 (clear) to 1 (opaque). */
        public float strokeAlpha = 1.0f;
    }

    public ColorScheme colorScheme = new ColorScheme();
    public ButtonCustomization buttonCustomization = new ButtonCustomization();
    public Scale scaleCustomization = new Scale();
    public Scale sizeCustomization = new Scale();
    public SlideIn slideIn = new SlideIn();
    public OvalFill ovalFill = new OvalFill();
    public OvalStroke ovalStroke = new OvalStroke();
    public ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    public ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    public ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();
    public boolean disableBackgroundTransparency = false;
    public boolean lightModeDetectionEnabled = true;
    public boolean preSessionDetectionEnabled = true;
    public boolean showDefaultContent = true;
    public boolean showReadyContent = false;
    /** Seconds. */
    public double animationDuration = 1.0;
}
