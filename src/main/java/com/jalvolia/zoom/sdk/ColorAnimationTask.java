/*
 * Animates the instructions text from the customization's text color to the themed text color over
 * one second. It runs only while the fragment is still attached. doRun picks the target by which
 * content fragment is set. Default content is recolored by this task's own update callback. Center
 * content is recolored through a FeedbackColorListener that reaches the instructions back through
 * this task.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ColorAnimationTask extends FragmentRunnable implements ValueAnimator.AnimatorUpdateListener {
  final ZoomInstructionsFragment instructions;

  ColorAnimationTask(ZoomInstructionsFragment instructions, Fragment fragment) {
    super(fragment);
    this.instructions = instructions;
  }

  @Override
  public final void doRun() {
    // defaultContent is checked first, so when both content fragments are set the center content
    // is not animated here.
    if (instructions.defaultContent != null) {
      Integer colorFrom = ResultUtils.resolveColor(instructions.getActivity(), ZoomSDK.currentCustomization.colorScheme.textColor);
      Integer colorTo = ResultUtils.getTextColor(instructions.getActivity());
      ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
      colorAnimation.setDuration(1000);
      // This task is the listener, so each frame arrives in onAnimationUpdate below.
      colorAnimation.addUpdateListener(this);
      colorAnimation.start();
    } else if (instructions.centerContent != null) {
      Integer colorFrom = ResultUtils.resolveColor(instructions.getActivity(), ZoomSDK.currentCustomization.colorScheme.textColor);
      Integer colorTo = ResultUtils.getTextColor(instructions.getActivity());
      ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
      colorAnimation.setDuration(1000);
      colorAnimation.addUpdateListener(new FeedbackColorListener(this));
      colorAnimation.start();
    }
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    if (instructions.defaultContent != null ) {
      // The isAdded check is repeated per frame because the animation keeps running after the
      // fragment detaches.
      if(instructions.isAdded()) {
        instructions.defaultContent.headerText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
        instructions.defaultContent.subheaderText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
        instructions.defaultContent.bodyText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
        instructions.defaultContent.footerText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
        instructions.defaultContent.noteText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
      }

    }
  }
}
