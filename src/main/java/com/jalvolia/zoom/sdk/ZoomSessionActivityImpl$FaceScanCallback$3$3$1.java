package com.jalvolia.zoom.sdk;

/**
 * Removes the dialog fragment, then restores the ID scan UI.
 */
final class ZoomSessionActivityImpl$FaceScanCallback$3$3$1 implements Runnable {
    private ZoomSessionActivityImpl$FaceScanCallback$3$3 owner;

    ZoomSessionActivityImpl$FaceScanCallback$3$3$1(ZoomSessionActivityImpl$FaceScanCallback$3$3 z)
    {
        this.owner = z;
    }

    @Override
    public final void run()
    {
        // commitAllowingStateLoss avoids an exception if the activity's state is already saved.
        this.owner.outer.outer.activity.getFragmentManager().beginTransaction().remove(this.owner.outer.outer.activity.dialogFragment).commitAllowingStateLoss();
        ZoomSessionActivityImpl.restoreIdScan(this.owner.outer.outer.activity);
    }
}
