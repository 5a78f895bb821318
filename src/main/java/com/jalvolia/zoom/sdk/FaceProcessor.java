package com.jalvolia.zoom.sdk;

/**
 * Holds the listener type for the engine's expression messages.
 */
final class FaceProcessor {
    private FaceProcessor() {
    }

    interface FaceCallback extends FrameSource.MessageListener {
        @Override
        void onResult(FaceResult result);

        @Override
        void onReset();
    }
}
