/*
 * Lets an app process a face session result and answer through the callback.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomFaceMapProcessor {
    void process(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback);
}
