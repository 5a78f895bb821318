/*
 * Animates the dialog's action button from the current customization's normal colors to the colors
 * of whichever customization is active. When the alternate customization is not active, both ends
 * of each animation are the same color. doRun starts three one-second ARGB animators: one for
 * text, one for fill and one for border. The class itself listens to the text animator, and two
 * anonymous listeners handle fill and border. Fill and border updates both write into the owner's
 * shared buttonBackground drawable, so the last update applied sets what is drawn.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ColorTransitionRunnable extends FragmentRunnable implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fragment whose actionButton and buttonBackground are recolored. It is kept apart from the
     * Fragment handed to the superclass, though refreshButtons passes the same object for both.
     */
    final ZoomDialogFragment owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ZoomDialogFragment zoomDialogFragment = this.owner;
        // The animators keep running after the fragment is removed, so each update checks that the
        // button exists and the fragment is still added, and skips the frame otherwise.
        if (zoomDialogFragment.actionButton != null && zoomDialogFragment.isAdded()) {
            this.owner.actionButton.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }

    ColorTransitionRunnable(ZoomDialogFragment zoomDialogFragment, Fragment fragment) {
        super(fragment);
        this.owner = zoomDialogFragment;
    }

    @Override
    public final void doRun() {
        // Without a button nothing is animated, and no animator is created.
        if (this.owner.actionButton != null) {
            Integer fromTextColor = ResultUtils.resolveColor(this.owner.getActivity(), ZoomSDK.currentCustomization.buttonCustomization.textNormalColor);
            // The target is read from the alternate customization only while it is active.
            // Otherwise start and end match, and the animation holds one color for its full
            // second.
            Integer toTextColor = ResultUtils.resolveColor(this.owner.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.textNormalColor);
            // ArgbEvaluator interpolates the alpha, red, green and blue channels separately
            // between the two resolved colors.
            ValueAnimator textAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{fromTextColor, toTextColor});
            textAnimator.setDuration(1000);
            textAnimator.addUpdateListener(this);
            textAnimator.start();
            Integer fromBackgroundColor = ResultUtils.resolveColor(this.owner.getActivity(), ZoomSDK.currentCustomization.buttonCustomization.backgroundNormalColor);
            Integer toBackgroundColor = ResultUtils.resolveColor(this.owner.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.backgroundNormalColor);
            ValueAnimator backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{fromBackgroundColor, toBackgroundColor});
            backgroundAnimator.setDuration(1000);
            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ZoomDialogFragment zoomDialogFragment = ColorTransitionRunnable.this.owner;
                    if (zoomDialogFragment.actionButton != null && zoomDialogFragment.isAdded()) {
                        // Writes the interpolated fill into the shared buttonBackground rather
                        // than into a new drawable.
                        ResultUtils.setFillColor(ColorTransitionRunnable.this.owner.getActivity(), ColorTransitionRunnable.this.owner.actionButton, ColorTransitionRunnable.this.owner.buttonBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                    }
                }
            });
            backgroundAnimator.start();
            Integer fromBorderColor = ResultUtils.resolveColor(this.owner.getActivity(), ZoomSDK.currentCustomization.buttonCustomization.borderColor);
            Integer toBorderColor = ResultUtils.resolveColor(this.owner.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.borderColor);
            ValueAnimator borderAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{fromBorderColor, toBorderColor});
            borderAnimator.setDuration(1000);
            borderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ZoomDialogFragment zoomDialogFragment = ColorTransitionRunnable.this.owner;
                    if (zoomDialogFragment.actionButton != null && zoomDialogFragment.isAdded()) {
                        // Border width is rounded to whole pixels and the corner radius stays a
                        // float. For example, a base width of 2, density 2.5 and scale 1.1 give
                        // 5.5, which rounds to 6 px. Scale comes from the current customization
                        // even when alternate colors are animating.
                        ResultUtils.setBorder(ColorTransitionRunnable.this.owner.getActivity(), ColorTransitionRunnable.this.owner.actionButton, ColorTransitionRunnable.this.owner.buttonBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue(), Math.round(((ResultUtils.borderWidth() * ColorTransitionRunnable.this.owner.getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale)), ((ResultUtils.cornerRadius() * ColorTransitionRunnable.this.owner.getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale));
                        // Reassigns the mutated drawable and posts an invalidate so each border
                        // step is redrawn.
                        ColorTransitionRunnable.this.owner.actionButton.setBackground(ColorTransitionRunnable.this.owner.buttonBackground);
                        ColorTransitionRunnable.this.owner.actionButton.postInvalidate();
                    }
                }
            });
            borderAnimator.start();
        }
    }
}
