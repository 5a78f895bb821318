package com.jalvolia.zoom.sdk;

/**
 * What the engine makes of the face's expression before a session.
 */
enum FaceResult {
    SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING,
    SHOULD_SHOW_STOP_SMILING_MESSAGE,
    SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED,
    SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE
}
