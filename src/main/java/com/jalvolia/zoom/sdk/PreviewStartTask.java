/*
 * Over one second, shifts the oval fill and stroke colors of a FaceOvalView from their current
 * values to the customized ones, while tinting the backdrop drawable with a color blended from
 * white. The three animators start together in run, and each invalidates the view on every frame.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;

final class PreviewStartTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final FaceOvalView view;

    PreviewStartTask(FaceOvalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        if (this.view.paint == null) return;
        this.view.paint.setColor((int) animation.getAnimatedValue());
        this.view.postInvalidateOnAnimation();
    }

    @Override
    public final void run() {
        // Reads paint and strokePaint directly, so both must exist when run is called.
        // Paint.setColor also sets alpha, so this animation replaces any alpha left by the fade or
        // reset tasks.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), this.view.paint.getColor(), CustomizationHelper.getOvalFillColor( this.view.context));
        colorAnimator.setDuration(1000);
        colorAnimator.addUpdateListener(this);
        colorAnimator.start();

        final PreviewStartTask self = this;
        ValueAnimator lineColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), this.view.strokePaint.getColor(), CustomizationHelper.getStrokeColor(self.view.context));
        lineColorAnimator.setDuration(1000);
        lineColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                if (self.view.strokePaint == null) return;
                self.view.strokePaint.setColor((int) animation.getAnimatedValue());
                self.view.postInvalidateOnAnimation();
            }
        });
        lineColorAnimator.start();

        // Drives a 0 to 1 value that blendColor combines with white into a tint; SRC_ATOP applies
        // the tint only over the drawable's existing pixels.
        ValueAnimator logoAnimator = ObjectAnimator.ofFloat(0, 1f);
        logoAnimator.setDuration(1000);
        logoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                if (self.view.background == null) return;
                float val = (float) animation.getAnimatedValue();
                int blend = CustomizationHelper.blendColor(Color.WHITE, val);
                self.view.background.setColorFilter(blend, PorterDuff.Mode.SRC_ATOP);
                // At the starting value 0 the tint is removed again, leaving the drawable untinted
                // on the first frame.
                if (val == 0) self.view.background.setColorFilter(null);
                self.view.postInvalidateOnAnimation();
            }
        });
        logoAnimator.start();
    }

}
