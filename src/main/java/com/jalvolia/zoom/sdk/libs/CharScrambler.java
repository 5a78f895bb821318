package com.jalvolia.zoom.sdk.libs;

/**
 * The pairwise step of the SDK's string decoder. Its workings are not part of this source: it
 * decodes nothing and leaves the pair as it is.
 */
public final class CharScrambler {
    private CharScrambler() {
    }

    public static void decrypt(char[] pair, char mask1, char mask2, char mask3, char mask4) {
    }
}
