package com.jalvolia.zoom.sdk;

/**
 * Expression the engine reads on the face, reported as an ordinal.
 */
enum ExpressionState {
    SMILING,
    NEUTRAL,
    PROCESSING,
    NO_FACE_DETECTED
}
