/*
 * Lets an app process an ID scan result and answer through the callback.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanProcessor {
    void process(ZoomIDScanResult zoomIDScanResult, ZoomIDScanResultCallback zoomIDScanResultCallback);
}
