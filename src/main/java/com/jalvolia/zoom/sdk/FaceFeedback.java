package com.jalvolia.zoom.sdk;

/**
 * Guidance for the user during the scan. The engine reports it as an ordinal, so the order counts.
 */
enum FaceFeedback {
    HOLD_STEADY,
    MOVE_FACE_CLOSER,
    MOVE_FACE_EVEN_CLOSER,
    MOVE_FACE_FURTHER_AWAY,
    FACE_CENTERED_TOO_FAR_TOP,
    FACE_CENTERED_TOO_FAR_BOTTOM,
    FACE_CENTERED_TOO_FAR_LEFT,
    FACE_CENTERED_TOO_FAR_RIGHT,
    MOVE_FACE_AWAY_A_LITTLE,
    FACE_ROTATED_TOO_FAR_LEFT,
    FACE_ROTATED_TOO_FAR_RIGHT,
    FACE_NOT_FOUND,
    MOVE_PHONE_TO_EYE_LEVEL,
    FACE_NOT_LOOKING_STRAIGHT_AHEAD,
    USE_EVEN_LIGHTING
}
