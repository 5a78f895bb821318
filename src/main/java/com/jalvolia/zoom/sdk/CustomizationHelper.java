package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colours of the oval screen, taken from ZoomSDK.currentCustomization.
 */
final class CustomizationHelper {
    private CustomizationHelper() {
    }

    static int getOvalFillColor(Context context) {
        return Color.argb(getAlphaValue(context, ZoomSDK.currentCustomization.ovalFill.fillAlpha), 255, 255, 255);
    }

    static Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(getBackgroundColor(context));
    }

    static int getBackgroundColor(Context context) {
        return ResultUtils.resolveColor(context, ZoomSDK.currentCustomization.resultScreenCustomization.backgroundColor);
    }

    /** An alpha of 0 to 1 as 0 to 255. */
    static int getAlphaValue(Context context, float alpha) {
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
    }

    static int getStrokeColor(Context context) {
        return ResultUtils.resolveColor(context, ZoomSDK.currentCustomization.buttonCustomization.backgroundNormalColor);
    }

    /** The colour at the given opacity (0 to 1). */
    static int blendColor(int color, float amount) {
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, amount)) * 255f), Color.red(color), Color.green(color), Color.blue(color));
    }
}
