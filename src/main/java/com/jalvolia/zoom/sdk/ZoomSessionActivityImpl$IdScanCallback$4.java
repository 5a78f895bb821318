package com.jalvolia.zoom.sdk;

/**
 * Runs finishUpload(true) on the dialog, then ends the session.
 */
final class ZoomSessionActivityImpl$IdScanCallback$4 implements Runnable {
    final ZoomSessionActivityImpl.IdScanCallback outer;

    ZoomSessionActivityImpl$IdScanCallback$4(ZoomSessionActivityImpl.IdScanCallback v)
    {
        this.outer = v;
    }

    @Override
    public final void run()
    {
        // If the dialog is null, the session is not finished from here.
        if (this.outer.activity.dialogFragment != null)
        {
            this.outer.activity.dialogFragment.finishUpload(true, new ZoomSessionActivityImpl$IdScanCallback$4$3(this));
        }
    }
}
