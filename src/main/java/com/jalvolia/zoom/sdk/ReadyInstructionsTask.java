/*
 * Builds the ready center content from the oval's current top and bottom bounds. At stage 1 it
 * swaps that content into the center frame, shows the oval fully opaque, and lets ReadyDelayTask
 * reset the preview 500 ms later. At any other stage it only relabels the action button to OK.
 * Either way the button ends enabled.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Handler;

final class ReadyInstructionsTask extends FragmentRunnable {
  final ZoomInstructionsFragment instructions;

  ReadyInstructionsTask(ZoomInstructionsFragment instructions, Fragment fragment) {
    super(fragment);
    this.instructions = instructions;
  }

  @Override
  public final void doRun() {
    // Stored in instructions.centerContent even when not shown, so later center-content color
    // updates target this new fragment.
    instructions.centerContent = FeedbackCenterContentFragment.newInstance(
        instructions.getResources().getString(R.string.zoom_instructions_header_ready),
        instructions.getResources().getString(R.string.zoom_instructions_message_ready),
        FeedbackCenterContentFragment.ScreenType.READY_OVAL, instructions.backgroundView.getOvalRect().top, instructions.backgroundView.getOvalRect().bottom);
    if (instructions.stage == 1) {
      instructions.getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
          .replace(R.id.centerContentFrameLayout, instructions.centerContent).commitAllowingStateLoss();
      instructions.actionButton.setText(R.string.zoom_action_im_ready);
      instructions.backgroundView.paint.setAlpha(255);
      instructions.backgroundView.show();
      // new Handler() binds to the current thread's looper, so the delayed step runs on the same
      // thread as this one.
      new Handler().postDelayed(new ReadyDelayTask(this, instructions), 500);
    } else{
      instructions.actionButton.setText(R.string.zoom_action_ok);
    }
    instructions.actionButton.setEnabled(true);
  }
}
