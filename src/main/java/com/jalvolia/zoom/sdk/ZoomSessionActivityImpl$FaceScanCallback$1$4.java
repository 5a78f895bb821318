package com.jalvolia.zoom.sdk;

/**
 * Starts a new session after the dialog transition completes.
 */
final class ZoomSessionActivityImpl$FaceScanCallback$1$4 implements Runnable {
    private ZoomSessionActivityImpl$FaceScanCallback$1 owner;

    ZoomSessionActivityImpl$FaceScanCallback$1$4(ZoomSessionActivityImpl$FaceScanCallback$1 z)
    {
        this.owner = z;
    }

    @Override
    public final void run()
    {
        this.owner.outer.activity.startSession();
    }
}
