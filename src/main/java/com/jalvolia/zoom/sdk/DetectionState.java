package com.jalvolia.zoom.sdk;

/**
 * Stage of the detection that runs before a session starts.
 */
enum DetectionState {
    DETECTING_FACE_EXPRESSION,
    DETECTING_LIGHT_MODE,
    READY_TO_START_ZOOM_SESSION
}
