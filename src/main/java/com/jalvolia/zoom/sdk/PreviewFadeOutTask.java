/*
 * Fades the oval fill and stroke of a FaceOvalView to fully transparent over 400 ms, starting from
 * their current alphas.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class PreviewFadeOutTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final FaceOvalView view;
    private int duration = 400;

    PreviewFadeOutTask(FaceOvalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // No invalidate here; redraws come from the stroke animator, which starts in the same run
        // with the same duration.
        if (this.view.paint == null) return;
        this.view.paint.setAlpha((int) animation.getAnimatedValue());
    }

    @Override
    public final void run() {
        // Reads paint and strokePaint directly, so run must only be called after both paints exist
        // on the view.
        ValueAnimator colorAnimator = ValueAnimator.ofInt(this.view.paint.getAlpha(), 0);
        colorAnimator.setDuration(this.duration);
        colorAnimator.addUpdateListener(this);

        final PreviewFadeOutTask self = this;
        ValueAnimator lineColorAnimator = ValueAnimator.ofInt(this.view.strokePaint.getAlpha(), 0);
        lineColorAnimator.setDuration(this.duration);
        lineColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                if (self.view.strokePaint == null) return;
                self.view.strokePaint.setAlpha((int) animation.getAnimatedValue());
                self.view.postInvalidateOnAnimation();
            }
        });

        colorAnimator.start();
        lineColorAnimator.start();
    }

}
