package com.jalvolia.zoom.sdk.libs;

/**
 * The mixing step of the SDK's string decoders. Its workings are not part of this source: it
 * decodes nothing and leaves the state as it is.
 */
public final class CharMixer {
    private CharMixer() {
    }

    public static void mix(char[] state, char[] key, int index) {
    }
}
