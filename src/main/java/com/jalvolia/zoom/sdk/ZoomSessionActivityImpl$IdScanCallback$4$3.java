package com.jalvolia.zoom.sdk;

/**
 * Ends the session with the current tracker status and the ID scan result.
 */
final class ZoomSessionActivityImpl$IdScanCallback$4$3 implements Runnable {
    private ZoomSessionActivityImpl$IdScanCallback$4 owner;

    ZoomSessionActivityImpl$IdScanCallback$4$3(ZoomSessionActivityImpl$IdScanCallback$4 z)
    {
        this.owner = z;
    }

    @Override
    public final void run()
    {
        this.owner.outer.activity.finishSession(this.owner.outer.activity.sessionTracker.getStatus(), this.owner.outer.activity.idScanState.getResult());
    }
}
