/*
 * Drives the instructions screen before capture. onCreate picks default or ready content for the
 * center frame and arms a one-minute exit timer. onButtonsEnabled hides the center view, disables
 * the action button, recolors the preview and queues ReadyInstructionsTask. The stage counter,
 * which ReadyInstructionsTask also reads, decides what each state change does: at 0 it shows ready
 * content or skips ahead, and above 0 it fades out and reports completion.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ZoomInstructionsFragment extends ZoomDialogFragment{
  FeedbackCenterContentFragment centerContent;
  ZoomDefaultContentFragment defaultContent;
  /**
   * 1 once the ready content is in the center frame; incremented at the end of every
   * onStateChanged.
   */
  int stage = 0;
  private Handler timeoutHandler;
  /**
   * Copied from the "zoomTimeout" argument and passed to exitInstructions.
   */
  private boolean timedOut;

  @Override
  protected final void updateUi() {
    // Posted to the main looper so the color animation starts on the UI thread; this fragment is
    // both the target and the lifetime guard.
    new android.os.Handler(Looper.getMainLooper()).post(new ColorAnimationTask(this, this));

    backgroundView.postDelayed(new PreviewStartTask(backgroundView), 0);

  }

  @Override
  protected final void onButtonsEnabled() {
    centerContentView.setVisibility(View.GONE);
    actionButton.setEnabled(false);

    backgroundView.postDelayed(new PreviewColorTask(backgroundView, ResultUtils.getPreviewColor(getActivity()), 0), 0);

    // A new timer is armed only when none is pending, so it does not duplicate onCreate's timer
    // but is re-armed after onPause cleared it.
    if (timeoutHandler == null) {
      timeoutHandler = new Handler();
      // Leave the instructions after one minute without progress
      timeoutHandler.postDelayed(new FragmentRunnable(this) {
        @Override
        void doRun() {
          ZoomHostActivity activity = (ZoomHostActivity) getActivity();
          if (activity != null) {
            timedOut = getArguments().getBoolean("zoomTimeout");
            activity.exitInstructions(timedOut);
          }
        }
      }, 60000);
    }

    // Posting through timeoutHandler means onPause or the button press also drops this task if it
    // has not run yet.
    timeoutHandler.post(new ReadyInstructionsTask(this, this));

  }

  @Override
  protected final void onButtonPressed() {
    ZoomHostActivity activity = (ZoomHostActivity)this.getActivity();
    if(activity != null){
      activity.exitInstructions(timedOut);
    }
    if(timeoutHandler != null){
      // A null token removes every pending callback; nulling the field lets onButtonsEnabled arm a
      // fresh timer later.
      timeoutHandler.removeCallbacksAndMessages(null);
      timeoutHandler = null;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    timeoutHandler = new Handler();
    // Leave the instructions after one minute without progress
    timeoutHandler.postDelayed(new FragmentRunnable(this) {
      @Override
      void doRun() {
        ZoomHostActivity activity = (ZoomHostActivity) getActivity();
        if (activity != null){
          timedOut = getArguments().getBoolean("zoomTimeout");
          activity.exitInstructions(timedOut);
        }

      }
    }, 60000);

    getArguments().getBoolean("RetryWarningFlag");
    timedOut = getArguments().getBoolean("zoomTimeout");

    centerContent = FeedbackCenterContentFragment.newInstance("", "",
        FeedbackCenterContentFragment.ScreenType.GENERIC, 0, 0);

    defaultContent = new ZoomDefaultContentFragment();

    // Default content needs native items and the customization flag; otherwise ready content is
    // shown and stage becomes 1. With neither, nothing is added and stage stays 0.
    if(PhoenixNative.getDefaultContentItems().size() != 0 && ZoomSDK.currentCustomization.showDefaultContent){
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
          .add(R.id.centerContentFrameLayout, defaultContent).commitAllowingStateLoss();
    }else if(ZoomSDK.currentCustomization.showReadyContent){
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
          .add(R.id.centerContentFrameLayout, centerContent).commitAllowingStateLoss();
      stage = 1;
    }



  }

  @Override
  public final void onPause() {
    super.onPause();
    if(timeoutHandler != null){
      timeoutHandler.removeCallbacksAndMessages(null);
      timeoutHandler = null;
    }
  }

  @Override
  protected final void onStateChanged() {
    // At stage 0 without ready content, stage becomes 1 so the completion branch below runs in the
    // same call.
    if (stage == 0) {
      stage = 0;
      if (ZoomSDK.currentCustomization.showReadyContent) {
        FeedbackCenterContentFragment feedbackCenterContentFragment = centerContent;
        getFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
            .replace(R.id.centerContentFrameLayout, feedbackCenterContentFragment, "centerContentFrameLayout")
            .commitAllowingStateLoss();

        backgroundView.slideIn();
      } else{
        stage += 1;
      }
    }

    if (stage > 0) {
      // Half the animation duration in milliseconds; for example 0.6 s gives 0.6 * 0.5 * 1000 =
      // 300 ms.
      int delay = (int) (ZoomSDK.currentCustomization.animationDuration * 0.5 * 1000.0);
      // Timers are cancelled first so the timeout cannot exit the instructions after completion
      // has started.
      if(timeoutHandler != null){
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler = null;
      }
      fadeOutThen(new FragmentRunnable(this) {
        @Override
        void doRun() {
          ZoomHostActivity activity = (ZoomHostActivity) getActivity();
          if (activity != null) {
            activity.onInstructionsComplete();
          }
        }
      }, delay);
    } else {
      // After 900 ms the buttons are re-enabled, with the button text color taken from the
      // alternate customization when it is active.
      new Handler().postDelayed(new FragmentRunnable(this){
        @Override
        void doRun() {
          actionButton.setText(R.string.zoom_action_im_ready);
          backButton.setEnabled(true);
          actionButton.setEnabled(true);
          actionButton.setTextColor(ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization.colorScheme.buttonTextColor : ZoomSDK.currentCustomization.colorScheme.buttonTextColor);
        }
      }, 900);
    }

    // Runs after either branch; for example stage 0 with ready content becomes 1, so the next
    // state change completes the instructions.
    stage += 1;
  }
}
