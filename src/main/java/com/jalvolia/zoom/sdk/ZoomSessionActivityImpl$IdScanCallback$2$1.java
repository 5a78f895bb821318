package com.jalvolia.zoom.sdk;

import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

/**
 * Prepares the ID scan screen for another capture, or ends the session once the retry limit is
 * reached.
 */
final class ZoomSessionActivityImpl$IdScanCallback$2$1 implements Runnable {
    final ZoomSessionActivityImpl$IdScanCallback$2 outer;

    ZoomSessionActivityImpl$IdScanCallback$2$1(ZoomSessionActivityImpl$IdScanCallback$2 z)
    {
        this.outer = z;
    }

    @Override
    public final void run()
    {
        // Too many attempts: end the session with the results collected so far
        if (this.outer.outer.activity.retryCount >= 5)
        {
            this.outer.outer.activity.finishSession(this.outer.outer.activity.sessionTracker.getStatus(), this.outer.outer.activity.idScanState.getResult());
            return;
        }
        // A retry is already in progress; setting up a second one here would reset its state.
        if (this.outer.outer.activity.isRetryPending())
        {
            return;
        }
        this.outer.outer.activity.resetAnimation();
        this.outer.outer.activity.retryFlag = true;
        this.outer.outer.activity.retryMode = this.outer.mode;
        // Passports are always captured front side first; only ID cards honour the BACK retry
        // mode.
        if (this.outer.outer.activity.idScanState.getIdType() == ZoomIDType.PASSPORT)
        {
            this.outer.outer.activity.idType = ZoomIDType.PASSPORT;
            this.outer.outer.activity.idTypeIcon.setImageResource(ZoomSDK.customization.idScanCustomization.passportIconResId);
            this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_passport_instruction_message);
            this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
        }
        else
        {
            this.outer.outer.activity.idType = ZoomIDType.ID_CARD;
            this.outer.outer.activity.idTypeIcon.setImageResource(ZoomSDK.customization.idScanCustomization.cardIconResId);
            if (this.outer.mode == ZoomIDScanRetryMode.BACK)
            {
                this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_id_card_back_instruction_message);
                this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.BACK;
            }
            else
            {
                this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_id_card_front_instruction_message);
                this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
            }
        }
        // Fades the ID scan layout in over 500 ms.
        this.outer.outer.activity.idScanLayout.animate().alpha(1.0f).setDuration(500L).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
        this.outer.outer.activity.idCardIcon.setVisibility(4);
        this.outer.outer.activity.idCardFrame.setVisibility(0);
        this.outer.outer.activity.progressView.setVisibility(0);
        // Must come before enabling captureButton, or this call would disable it again.
        this.outer.outer.activity.setButtonsEnabled(false);
        this.outer.outer.activity.captureButton.setEnabled(true);
        // The dialog is removed 1000 ms later, after the 500 ms fade-in has had time to finish.
        // Handler() binds to the calling thread's Looper.
        if (this.outer.outer.activity.dialogFragment != null && !this.outer.outer.activity.isFinishing())
        {
            new Handler().postDelayed(new ZoomSessionActivityImpl$IdScanCallback$2$1$4(this), 1000L);
        }
    }
}
