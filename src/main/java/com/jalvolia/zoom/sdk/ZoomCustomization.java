/*
 * Holds the settings for the SDK's screens: flags for which parts appear, the oval scale, two exit
 * animation styles, two colour overrides and one nested customization object per area. Each getter
 * returns the live nested instance, so edits through it change this object. Both constructors end
 * in the Map one, which picks the animation styles by Android API level and starts the colour
 * overrides at -1.
 */
package com.jalvolia.zoom.sdk;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class ZoomCustomization {
    public static String sdkVersion;
    public static int sdkVersionCode;
    boolean debugMode = false;
    boolean showFrame = true;
    boolean showFeedback = true;
    boolean showOvalOutline = true;
    public double ovalScale = 2.0d;
    boolean showGuidance = true;
    boolean showResultScreen = true;
    boolean showOverlay = true;
    ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    ZoomOvalCustomization ovalCustomization = new ZoomOvalCustomization();
    ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();
    ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
    ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    ZoomOverlayCustomization overlayCustomization = new ZoomOverlayCustomization();
    ZoomIDScanCustomization idScanCustomization = new ZoomIDScanCustomization();
    ZoomExitAnimationStyle exitAnimationStyle;
    Map<String, String> customizationMap;
    public int backgroundColorOverride;
    public int frameColorOverride;
    ZoomExitAnimationStyle secondaryExitAnimationStyle;

    public ZoomCustomization() {
        // Each default instance gets its own fresh HashMap.
        this(new HashMap());
    }

    public final ZoomFrameCustomization getFrameCustomization() {
        return this.frameCustomization;
    }

    public final ZoomFeedbackCustomization getFeedbackCustomization() {
        return this.feedbackCustomization;
    }

    public final ZoomOvalCustomization getOvalCustomization() {
        return this.ovalCustomization;
    }

    public final ZoomCancelButtonCustomization getCancelButtonCustomization() {
        return this.cancelButtonCustomization;
    }

    public final ZoomGuidanceCustomization getGuidanceCustomization() {
        return this.guidanceCustomization;
    }

    public final ZoomResultScreenCustomization getResultScreenCustomization() {
        return this.resultScreenCustomization;
    }

    public final ZoomOverlayCustomization getOverlayCustomization() {
        return this.overlayCustomization;
    }

    public final ZoomIDScanCustomization getIDScanCustomization() {
        return this.idScanCustomization;
    }

    public ZoomCustomization(Map<String, String> map) {
        // On API 23 and newer both styles are animated, RIPPLE_OUT and CIRCLE_FADE; on older
        // devices both fall back to NONE.
        this.exitAnimationStyle = Build.VERSION.SDK_INT >= 23 ? ZoomExitAnimationStyle.RIPPLE_OUT : ZoomExitAnimationStyle.NONE;
        this.secondaryExitAnimationStyle = Build.VERSION.SDK_INT >= 23 ? ZoomExitAnimationStyle.CIRCLE_FADE : ZoomExitAnimationStyle.NONE;
        this.frameColorOverride = -1;
        this.backgroundColorOverride = -1;
        // The map is stored by reference, so later changes the caller makes to it show through
        // here.
        this.customizationMap = map;
    }
}
