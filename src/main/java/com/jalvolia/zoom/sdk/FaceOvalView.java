/*
 * Draws a full-screen backdrop with three stacked ovals over it, and can slide the ovals in from
 * the side. The paint and the backdrop drawable are created in a task posted from the constructor,
 * and until it runs onDraw paints only an opaque backdrop color. The ovals appear once show or
 * slideIn sets active; slideIn drives a translation matrix that onDraw applies to the ovals but
 * not to the drawable. The animation tasks in this package change the public paint, the drawable
 * and the inherited strokePaint while the view is shown.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class FaceOvalView extends BaseOvalView {

    /**
     * Translation for the ovals only; onDraw concatenates it after the backdrop is drawn.
     */
    private Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused on every animation frame instead of allocating
     * one.
     */
    private float[] matrixValues = new float[9];
    /**
     * startOffset is the slide distance in pixels; stepOffset is the last per-frame shift applied
     * to the matrix.
     */
    private float startOffset = 0, stepOffset = 0;
    Drawable background;
    public Paint paint;
    private boolean active = false;
    Context context;

    public FaceOvalView(final Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        this.context = context;
        final FaceOvalView view = this;

        // Posted so the setup runs later on the UI thread; getWidth and getHeight, used for the
        // drawable bounds, are zero before layout.
        this.post(new Runnable() {
            @Override
            public final void run() {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(CustomizationHelper.getOvalFillColor(context));
                background = CustomizationHelper.getBackgroundDrawable(context);
                background.setBounds(0,0,getWidth(), getHeight());
                background.setAlpha(255);
            }
        });
    }

    public final void show() {
        this.active = true;
        // Uses postInvalidate, so show may be called from any thread.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
            if (this.active) {
                // If any oval or paint is still unset, the ovals are skipped for this frame; the
                // backdrop has already been drawn.
                if ((backgroundOval == null) || (strokeOval == null) || (fillOval == null) || (paint == null) || (backgroundOvalPaint == null) || (strokePaint == null)) return;
                // Concatenated after the backdrop so only the ovals move; they are drawn
                // background oval first, then fill, then stroke on top.
                canvas.concat(this.matrix);
                canvas.drawOval(backgroundOval, backgroundOvalPaint);
                canvas.drawOval(fillOval, paint);
                canvas.drawOval(strokeOval, strokePaint);
            }
        }
        else {
            int bgColor = CustomizationHelper.getBackgroundColor(context);
            // Alpha is forced to 255 so the fallback fill is opaque whatever alpha the customized
            // color carries.
            canvas.drawColor(Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        }
    }

    public final void slideIn() {
        this.active = true;
        // Example: a 1080 px wide screen and a widthRatio of 0.5 give a 540 px start offset to the
        // right.
        this.startOffset = getResources().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.slideIn.widthRatio;
        this.matrix.setTranslate(startOffset, 0);
        final FaceOvalView self = this;
        final class SlideInTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                if (self.matrix == null) return;
                // Move the matrix so its translation follows the animated offset
                self.matrix.getValues(self.matrixValues);
                // Computes the shift that moves the current translation T to startOffset × (1 −
                // fraction): remaining is start − T, so stepOffset = start − T − fraction × start.
                // With start 540, T 540 and fraction 0.25, the shift is −135 and T becomes 405.
                float xTransRemaining = self.startOffset - self.matrixValues[Matrix.MTRANS_X];
                // getAnimatedFraction already includes the decelerate interpolation, so the
                // animated float values themselves are never read.
                float xTransStep = (animation.getAnimatedFraction() * self.startOffset);
                self.stepOffset = -(xTransStep - xTransRemaining);
                self.matrix.postTranslate(self.stepOffset, 0);
                self.postInvalidateOnAnimation();
            }

            @Override
            public final void run() {
                // Runs on the UI thread via post; after 800 ms the fraction reaches 1 and the
                // translation ends at 0, with the ovals unshifted.
                ValueAnimator animator = ObjectAnimator.ofFloat(self.startOffset, 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(800);
                animator.addUpdateListener(this);
                animator.start();
            }
        }
        this.post(new SlideInTask());
    }

}
