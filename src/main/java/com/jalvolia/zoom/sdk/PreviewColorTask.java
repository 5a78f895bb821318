/*
 * Fades the FaceOvalView backdrop drawable's alpha from 255 to a target alpha over the given
 * duration and redraws the view on each frame. As ValueAnimator requires, run must be called on a
 * thread with a Looper.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class PreviewColorTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private FaceOvalView view;
    private int targetAlpha;
    private int duration;

    PreviewColorTask(FaceOvalView view, int targetAlpha, int duration) {
        this.view = view;
        this.targetAlpha = targetAlpha;
        this.duration = duration;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // Frames are skipped until the view's posted setup has created the drawable.
        if (view.background == null) return;
        view.background.setAlpha((int) animation.getAnimatedValue());
        view.postInvalidateOnAnimation();
    }

    @Override
    public final void run() {
        ValueAnimator colorAnimator = ValueAnimator.ofInt(255, this.targetAlpha);
        colorAnimator.setDuration(this.duration);
        colorAnimator.addUpdateListener(this);
        colorAnimator.start();
    }
}
