package com.jalvolia.zoom.sdk;

/**
 * Removes the dialog fragment, then restores the ID scan UI.
 */
final class ZoomSessionActivityImpl$IdScanCallback$2$1$4 implements Runnable {
    private ZoomSessionActivityImpl$IdScanCallback$2$1 owner;

    ZoomSessionActivityImpl$IdScanCallback$2$1$4(ZoomSessionActivityImpl$IdScanCallback$2$1 z)
    {
        this.owner = z;
    }

    @Override
    public final void run()
    {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        this.owner.outer.outer.activity.getFragmentManager().beginTransaction().remove(this.owner.outer.outer.activity.dialogFragment).commitAllowingStateLoss();
        ZoomSessionActivityImpl.restoreIdScan(this.owner.outer.outer.activity);
    }
}
