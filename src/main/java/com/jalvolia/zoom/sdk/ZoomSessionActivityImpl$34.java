package com.jalvolia.zoom.sdk;

/**
 * Pushes session settings into PhoenixNative; it is enabled before any other setting is applied.
 */
final class ZoomSessionActivityImpl$34 implements Runnable {

    ZoomSessionActivityImpl$34() {}

    @Override
    public final void run() {
        PhoenixNative.setEnabled(true);
        // Only FULL_RESOLUTION passes -1; HEIGHT_640 and DISABLED both pass 640. A null resolution
        // throws NullPointerException at the switch.
        switch (CryptoKeys.resolution) {
            case FULL_RESOLUTION: {
                PhoenixNative.setResolution(-1);
                break;
            }
            case HEIGHT_640: {
                PhoenixNative.setResolution(640);
                break;
            }
            case DISABLED: {
                PhoenixNative.setResolution(640);
                break;
            }
        }
        PhoenixNative.setDetectionEnabled(SettingsStore.isPrimaryFlagSet());
        PhoenixNative.setSeed(CryptoKeys.seed);
        PhoenixNative.setFirstRun(SettingsStore.isSecondaryFlagSet());
        // Unboxing throws NullPointerException if getRatio() returns null.
        PhoenixNative.setThreshold(SettingsStore.getRatio().doubleValue());
        PhoenixNative.setParameter("fnkey_ZOOMSDK_LIGHTINGMODE", 1);
        PhoenixNative.setLightingMode(CryptoKeys.lightingMode);
    }
}
