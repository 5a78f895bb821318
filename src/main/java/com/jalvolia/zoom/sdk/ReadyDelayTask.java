/*
 * Second step of the ready sequence: while the fragment is still attached, it queues a
 * PreviewResetTask on the oval background view of the owner's instructions fragment.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ReadyDelayTask extends FragmentRunnable {
  private ReadyInstructionsTask owner;

  ReadyDelayTask(ReadyInstructionsTask owner, Fragment fragment) {
    super(fragment);
    this.owner = owner;
  }

  @Override
  public final void doRun() {
    FaceOvalView ovView = owner.instructions.backgroundView;
    ovView.postDelayed(new PreviewResetTask(ovView),0);
  }
}
