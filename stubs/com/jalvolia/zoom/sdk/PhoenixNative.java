// Stand-in for PhoenixNative, the SDK's wrapper of its native face engine (libPhoenixAndroid.so),
// which is not here and cannot run on the JVM. It keeps the settings it is given so the session
// code runs; it does not rebuild a face engine and has no default content of its own.
package com.jalvolia.zoom.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PhoenixNative {
    static boolean enabled;
    static int resolution;
    static boolean detectionEnabled;
    static int seed;
    static boolean firstRun;
    static double threshold;
    static int lightingMode;
    static final Map<String, Integer> parameters = new HashMap<>();

    private PhoenixNative() {
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }

    static void setResolution(int value) {
        resolution = value;
    }

    static void setDetectionEnabled(boolean value) {
        detectionEnabled = value;
    }

    static void setSeed(int value) {
        seed = value;
    }

    static void setFirstRun(boolean value) {
        firstRun = value;
    }

    static void setThreshold(double value) {
        threshold = value;
    }

    static void setParameter(String key, int value) {
        parameters.put(key, value);
    }

    static void setLightingMode(int value) {
        lightingMode = value;
    }

    /** The engine's default instruction content; the stand-in has none. */
    static List<Object> getDefaultContentItems() {
        return new ArrayList<>();
    }
}
