/*
 * Runnable that reveals a FeedbackView: it makes the view visible and transparent, lifts it by
 * half its container's height, then slides it back to its original Y while fading it in over 750
 * ms.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

final class FeedbackViewReveal implements Runnable {
   private FeedbackView view;
   private int duration = 750;
   FeedbackViewReveal(FeedbackView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      float originalY = this.view.getY();
      this.view.setVisibility(View.VISIBLE);
      this.view.setAlpha(0.0F);
      this.view.setY(originalY - this.view.container.getHeight() / 2);
      this.view.animate().setDuration(this.duration).alpha(1.0F).y(originalY).start();
   }
}
