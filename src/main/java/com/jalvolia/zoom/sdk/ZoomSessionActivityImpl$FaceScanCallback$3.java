package com.jalvolia.zoom.sdk;

/**
 * Runs finishUpload(false) on the dialog, then retries the face scan. Nothing happens when the
 * dialog is null.
 */
final class ZoomSessionActivityImpl$FaceScanCallback$3 implements Runnable {
    final ZoomSessionActivityImpl.FaceScanCallback outer;

    ZoomSessionActivityImpl$FaceScanCallback$3(ZoomSessionActivityImpl.FaceScanCallback z)
    {
        this.outer = z;
    }

    @Override
    public final void run()
    {
        if (this.outer.activity.dialogFragment != null)
        {
            this.outer.activity.dialogFragment.finishUpload(false, new ZoomSessionActivityImpl$FaceScanCallback$3$3(this));
        }
    }
}
