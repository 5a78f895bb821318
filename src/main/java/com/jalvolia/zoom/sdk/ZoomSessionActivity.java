/*
 * Launches the session activity and reads its result. Processors are handed over in static fields,
 * not in the Intent, and each launcher sets both of them on every call.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ZoomSessionActivity extends ZoomSessionActivityImpl {

    static boolean sessionActive = false;
    static ZoomFaceMapProcessor faceMapProcessor;
    static ZoomIDScanProcessor idScanProcessor;

    /**
     * The context must be an Activity, because it is cast to start the session for a result with
     * request code 1002.
     */
    public static void startFaceMapSession(Context context, ZoomFaceMapProcessor processor) {
        sessionActive = true;
        Intent intent = new Intent(context, ZoomSessionActivity.class);
        faceMapProcessor = processor;
        // Clearing the ID scan processor means one left from an earlier ID scan launch does not
        // stay set.
        idScanProcessor = null;
        ((Activity) context).startActivityForResult(intent, 1002);
    }

    public static void startIdScanSession(Context context,
            ZoomFaceMapProcessor faceMapProcessor, ZoomIDScanProcessor idScanProcessor) {
        sessionActive = true;
        Intent intent = new Intent(context, ZoomSessionActivity.class);
        ZoomSessionActivity.faceMapProcessor = faceMapProcessor;
        ZoomSessionActivity.idScanProcessor = idScanProcessor;
        ((Activity) context).startActivityForResult(intent, 1002);
    }

    /**
     * Reads the result stored under this extra key, normally from the Intent delivered to
     * onActivityResult.
     */
    public static ZoomSessionResult getSessionResult(Intent i) {
        return (ZoomSessionResult) i.getParcelableExtra("zoomsdk.signup.sessionResult");
    }
}
