/*
 * Applies each animated color frame to the center content's header and message text. It reaches
 * the instructions fragment through the ColorAnimationTask that registered it. Frames are skipped
 * once that content is null or the fragment is detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class FeedbackColorListener implements ValueAnimator.AnimatorUpdateListener {
  private ColorAnimationTask task;

  FeedbackColorListener(ColorAnimationTask task) {
    this.task = task;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    if (task.instructions.centerContent != null) {
      if (task.instructions.isAdded()) {
        task.instructions.centerContent.headerText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
        task.instructions.centerContent.messageText.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
      }
    }
  }
}
