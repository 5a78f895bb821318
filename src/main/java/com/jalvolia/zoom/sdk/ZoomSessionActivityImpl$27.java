package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * Resets the session screen: fades the background and frame colour, stops preview and retry UI,
 * then reports readiness for ID scan.
 */
final class ZoomSessionActivityImpl$27 implements ValueAnimator.AnimatorUpdateListener, Runnable
{

    ZoomSessionActivityImpl$27(ZoomSessionActivityImpl impl) {
        super();
        this.activity = impl;
    }
    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // Receives values from the first animator in run(), so the background fades from the
        // overlay colour to opaque white.
        this.activity.backgroundView.setBackgroundColor((Integer)animator.getAnimatedValue());
        this.activity.backgroundView.invalidate();
    }

    @Override
    public final void run() {
        this.activity.updateViews();
        if (ZoomSDK.customization.overlayCustomization.logoResId != 0) {
            if (ZoomSDK.hasCustomLogo()) {
                this.activity.iconView.setImageDrawable(ContextCompat.getDrawable(this.activity, ZoomSDK.defaults.overlayCustomization.logoResId));
            }
        }
        // -1 read as ARGB is 0xFFFFFFFF (opaque white).
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] { ResultUtils.resolveColor(this.activity, ZoomSDK.customization.overlayCustomization.backgroundColor), -1 });
        // Both animators last 1000 ms, so the background and frame fades finish together.
        valueAnimator.setDuration(1000L);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
        // Throws ClassCastException unless frameView's background is a GradientDrawable.
        final GradientDrawable drawable = (GradientDrawable)this.activity.frameView.getBackground();
        final ValueAnimator valueAnimator2 = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] { ResultUtils.resolveColor(this.activity, ZoomSDK.customization.overlayCustomization.backgroundColor), ResultUtils.getDefaultColor(this.activity) });
        valueAnimator2.setDuration(1000L);
        valueAnimator2.addUpdateListener(new ZoomSessionActivityImpl$27$3(this, drawable));
        valueAnimator2.start();
        if (this.activity.previewView != null) {
            this.activity.previewView.onStop();
        }
        if (this.activity.retryFragment != null) {
            this.activity.retryFragment.onPause();
        }
        // onSessionReady is called only when an ID scan processor is set.
        if (ZoomSessionActivity.idScanProcessor != null) {
            this.activity.onSessionReady();
        }
    }


    final ZoomSessionActivityImpl activity;
}
