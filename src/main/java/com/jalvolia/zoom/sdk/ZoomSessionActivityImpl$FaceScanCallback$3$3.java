package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;

/**
 * Retries a face scan: restarts directly, or shows the instructions screen, then removes the
 * dialog later.
 */
final class ZoomSessionActivityImpl$FaceScanCallback$3$3 implements Runnable {
    final ZoomSessionActivityImpl$FaceScanCallback$3 outer;

    ZoomSessionActivityImpl$FaceScanCallback$3$3(ZoomSessionActivityImpl$FaceScanCallback$3 z)
    {
        this.outer = z;
    }

    @Override
    public final void run()
    {
        // A finishing activity must not add fragments or start a new scan.
        if (this.outer.outer.activity.isFinishing())
        {
            return;
        }
        if (LockoutTracker.isLockedOut(this.outer.outer.activity))
        {
            this.outer.outer.activity.finishWithStatus(ZoomSessionStatus.LOCKED_OUT);
            return;
        }
        // With both feedback and frame hidden, the scan restarts straight away, without
        // instructions and without recording an attempt.
        if (!ZoomSDK.customization.showFeedback && !ZoomSDK.customization.showFrame)
        {
            ZoomSessionActivityImpl.resetFlow(this.outer.outer.activity);
            this.outer.outer.activity.startZoom();
        }
        else
        {
            // Attempts are counted only on the path that shows instructions.
            LockoutTracker.registerAttempt(this.outer.outer.activity);
            ZoomSessionActivityImpl sessionActivity = this.outer.outer.activity;
            ZoomInstructionsFragment instructionFragment = new ZoomInstructionsFragment();
            Bundle bundle = new Bundle();
            // Both flags are false, so the instructions show without the retry warning or timeout
            // message.
            bundle.putBoolean("RetryWarningFlag", false);
            bundle.putBoolean("zoomTimeout", false);
            instructionFragment.setArguments(bundle);
            sessionActivity.retryFragment = instructionFragment;
            // Tagged "RetryZoom" and kept in retryFragment so it can be stopped later.
            this.outer.outer.activity.getFragmentManager().beginTransaction().add(this.outer.outer.activity.contentContainer, this.outer.outer.activity.retryFragment, "RetryZoom").commit();
        }
        if (this.outer.outer.activity.dialogFragment != null && !this.outer.outer.activity.isFinishing())
        {
            new Handler().postDelayed(new ZoomSessionActivityImpl$FaceScanCallback$3$3$1(this), 1000L);
        }
    }
}
