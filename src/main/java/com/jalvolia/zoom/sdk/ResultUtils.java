package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvolia.zoom.sdk.libs.SpinKitDrawable;
import com.jalvolia.zoom.sdk.libs.SpinKitView;

/**
 * Styling of the session screens from ZoomSDK.currentCustomization. Sizes are in dp unless named
 * otherwise.
 */
final class ResultUtils {
    private ResultUtils() {
    }

    private static ZoomUiCustomization ui() {
        return ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization;
    }

    /** A colour resource id gives its colour; any other value is already a colour. */
    static int resolveColor(Context context, int color) {
        try {
            return context.getResources().getColor(color, context.getTheme());
        } catch (Resources.NotFoundException notAResource) {
            return color;
        }
    }

    static Integer getTextColor(Activity activity) {
        return resolveColor(activity, ui().colorScheme.textColor);
    }

    /** Colour of the frame outside a session. */
    static int getDefaultColor(Activity activity) {
        return resolveColor(activity, ui().buttonCustomization.backgroundNormalColor);
    }

    /** Colour of the oval preview in the instructions. */
    static int getPreviewColor(Activity activity) {
        return CustomizationHelper.getOvalFillColor(activity);
    }

    static void setFillColor(Activity activity, Button button, Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        button.invalidate();
    }

    static void setBorder(Activity activity, Button button, Drawable drawable, int color, int width, float radius) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke(width, color);
            ((GradientDrawable) drawable).setCornerRadius(radius);
        }
        button.invalidate();
    }

    static void applyBackground(Button button, int drawableRes) {
        button.setBackgroundResource(drawableRes);
    }

    static float borderWidth() {
        return 1f;
    }

    static float cornerRadius() {
        return 8f;
    }

    static int cancelButtonImageResource() {
        return R.drawable.zoom_cancel;
    }

    static void styleTextView(TextView view) {
        view.setTextColor(resolveColor(view.getContext(), ui().colorScheme.textColor));
    }

    static void styleFeedbackText(FeedbackTextView view) {
        view.setTextColor(resolveColor(view.getContext(), ui().colorScheme.buttonTextColor));
    }

    static void styleMessageText(TextView view) {
        view.setTextColor(resolveColor(view.getContext(), ui().colorScheme.textColor));
    }

    static GradientDrawable createFeedbackBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(resolveColor(context, ui().buttonCustomization.backgroundNormalColor));
        background.setCornerRadius(cornerRadius() * context.getResources().getDisplayMetrics().density);
        return background;
    }

    /** Size of the feedback bar's text box. */
    static ZoomSize getFeedbackTextSize() {
        return new ZoomSize(250, 40);
    }

    static void applyResultBackground(View view) {
        view.setBackground(new ColorDrawable(resolveColor(view.getContext(), ui().resultScreenCustomization.backgroundColor)));
    }

    static int getBackgroundAlpha(Activity activity, int color) {
        return Color.alpha(resolveColor(activity, color));
    }

    static void styleProgressTrack(ProgressBar bar, GradientDrawable track) {
        track.setColor(Color.argb(64, 0, 0, 0));
    }

    static void styleProgressFill(ProgressBar bar, GradientDrawable fill, GradientDrawable glow) {
        int color = resolveColor(bar.getContext(), ui().buttonCustomization.backgroundNormalColor);
        fill.setColor(color);
        glow.setColor(CustomizationHelper.blendColor(color, 0.5f));
    }

    /** Drawable resource of a custom activity indicator; 0 for the spinner. */
    static int getCustomActivityIndicatorImage() {
        return 0;
    }

    static void styleSpinner(SpinKitDrawable drawable, SpinKitView view) {
        drawable.setColor(resolveColor(view.getContext(), ui().buttonCustomization.backgroundNormalColor));
    }

    /** Scale of the layout for the screen: 1 from 360 dp wide, smaller below. */
    static float layoutScale() {
        Resources system = Resources.getSystem();
        float widthDp = system.getDisplayMetrics().widthPixels / system.getDisplayMetrics().density;
        return Math.min(1f, widthDp / 360f);
    }
}
