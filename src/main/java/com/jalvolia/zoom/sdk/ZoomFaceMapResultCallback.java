/*
 * Lets a processor report back: cancel, error, progress or success.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomFaceMapResultCallback {
    void cancel();

    void onError();

    void onProgress(float progress);

    void onSuccess();
}
