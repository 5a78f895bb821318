package com.jalvolia.zoom.sdk;

/**
 * Runs finishUpload(true) on the dialog, then starts the session. Nothing happens when the dialog is
 * null.
 */
final class ZoomSessionActivityImpl$FaceScanCallback$1 implements Runnable {
    final ZoomSessionActivityImpl.FaceScanCallback outer;

    ZoomSessionActivityImpl$FaceScanCallback$1(ZoomSessionActivityImpl.FaceScanCallback z)
    {
        this.outer = z;
    }

    @Override
    public final void run()
    {
        if (this.outer.activity.dialogFragment != null)
        {
            this.outer.activity.dialogFragment.finishUpload(true, new ZoomSessionActivityImpl$FaceScanCallback$1$4(this));
        }
    }
}
