package com.jalvolia.zoom.sdk;

/**
 * Tracking state of a frame, reported by the engine as an ordinal.
 */
enum FrameResult {
    FACE_NOT_FOUND,
    FACE_FOUND,
    FACE_TRACKED
}
