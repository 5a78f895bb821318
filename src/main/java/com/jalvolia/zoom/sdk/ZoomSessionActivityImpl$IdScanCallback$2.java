package com.jalvolia.zoom.sdk;

/**
 * Sends the dialog out with finishUpload(false), then runs the ID scan retry setup.
 */
final class ZoomSessionActivityImpl$IdScanCallback$2 implements Runnable {
    final ZoomSessionActivityImpl.IdScanCallback outer;
    final ZoomIDScanRetryMode mode;

    ZoomSessionActivityImpl$IdScanCallback$2(ZoomSessionActivityImpl.IdScanCallback v, ZoomIDScanRetryMode m) 
    {
        this.outer = v;
        this.mode = m;
    }

    @Override
    public final void run()
    {
        // If there is no dialog fragment, nothing happens and the retry setup is never run.
        if (this.outer.activity.dialogFragment != null)
        {
            this.outer.activity.dialogFragment.finishUpload(false, new ZoomSessionActivityImpl$IdScanCallback$2$1(this));
        }
    }
}
