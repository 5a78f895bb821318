/*
 * Receives ID scan progress, retry requests, success or cancellation.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanResultCallback {
    void cancel();

    void onProgress(float progress);

    void onRetry(ZoomIDScanRetryMode retryMode);

    void onSuccess();
}
