package com.jalvolia.zoom.sdk;

/**
 * What the instructions screen asks of the activity that shows it.
 */
interface ZoomHostActivity {
    void exitInstructions(boolean timedOut);

    void onInstructionsComplete();
}
