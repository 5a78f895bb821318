/*
 * Brings the oval fill and stroke of a FaceOvalView from fully opaque down to the customized fill
 * and stroke alphas over 1000 ms.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class PreviewResetTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final FaceOvalView view;
    private int duration = 1000;

    PreviewResetTask(FaceOvalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // paint is null until the view's posted setup runs; both listeners invalidate, so either
        // one alone keeps the view redrawing.
        if (this.view.paint == null) return;
        this.view.paint.setAlpha((int)animation.getAnimatedValue());
        this.view.postInvalidateOnAnimation();
    }

    @Override
    public final void run() {
        // Starts at 255 rather than at the current alpha, so a paint that was faded out jumps to
        // opaque on the first frame and then settles at the customized value.
        ValueAnimator colorAnimator = ValueAnimator.ofInt(255, CustomizationHelper.getAlphaValue(this.view.context, ZoomSDK.currentCustomization.ovalFill.fillAlpha));
        colorAnimator.setDuration(this.duration);
        colorAnimator.addUpdateListener(this);

        final PreviewResetTask self = this;
        ValueAnimator lineColorAnimator = ValueAnimator.ofInt(255, CustomizationHelper.getAlphaValue(this.view.context, ZoomSDK.currentCustomization.ovalStroke.strokeAlpha));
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
