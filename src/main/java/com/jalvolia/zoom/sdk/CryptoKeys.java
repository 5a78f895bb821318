package com.jalvolia.zoom.sdk;

/**
 * Keys and settings of the SDK that other classes set and read.
 */
final class CryptoKeys {
    enum Resolution {
        FULL_RESOLUTION,
        HEIGHT_640,
        DISABLED
    }

    static String appToken;
    static String serverUrl;
    static String clientKey;
    static String apiKey;
    static String derivationKey;
    static Integer timeout;
    static Resolution resolution = Resolution.HEIGHT_640;
    static int seed;
    static int lightingMode;

    private CryptoKeys() {
    }

    /** Events go to the server only while the settings allow usage tracking. */
    static boolean canUpload() {
        return SettingsStore.shouldTrackUsage();
    }
}
