package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * Fades the frame stroke colour while keeping the stroke width fixed, for the shared frame/overlay
 * drawable.
 */
final class ZoomSessionActivityImpl$27$3 implements ValueAnimator.AnimatorUpdateListener
{

    ZoomSessionActivityImpl$27$3(final ZoomSessionActivityImpl$27 outer, final GradientDrawable drawable) {
        this.outer = outer;
        this.drawable = drawable;
    }
    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // Width in px = display scale × density × strokeWidth, truncated; e.g. 1.0 × 2.0 × 3 gives
        // 6 px. The colour is the current ArgbEvaluator value.
        this.drawable.setStroke((int)(ResultUtils.layoutScale() * Resources.getSystem().getDisplayMetrics().density * ZoomSDK.customization.frameCustomization.borderWidth), (int)animator.getAnimatedValue());
        // Both views get the same drawable instance, so the new stroke shows on each of them.
        this.outer.activity.frameView.setBackground(this.drawable);
        this.outer.activity.overlayView.setBackground(this.drawable);
        this.outer.activity.frameView.invalidate();
        this.outer.activity.overlayView.invalidate();
    }


    private ZoomSessionActivityImpl$27 outer;
    private GradientDrawable drawable;

}
