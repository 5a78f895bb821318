package com.jalvolia.zoom.sdk;

import android.util.Log;

/**
 * Logs errors the SDK swallows.
 */
final class ErrorLogger {
    private ErrorLogger() {
    }

    static void log(Throwable error) {
        Log.e("ZoomSDK", String.valueOf(error.getMessage()), error);
    }
}
