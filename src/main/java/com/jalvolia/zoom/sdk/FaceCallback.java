package com.jalvolia.zoom.sdk;

/**
 * Receives the tracking result and the guidance for each frame.
 */
interface FaceCallback extends FrameSource.FaceListener {
    @Override
    void onFrameResult(FrameResult result, FaceFeedback feedback);
}
