/*
 * Defines a ZoomPreviewView subtype whose constructor throws unconditionally, so it cannot be
 * constructed. Its overrides ignore their arguments: they step two static counters, cursor and
 * counter, modulo 128 and let the parity decide whether to return. decode builds the constructor's
 * exception message by combining its arguments with the static keys and tables. isFlagSet returns
 * false in every case, and getView returns null when it returns at all.
 */
package com.jalvolia.zoom.sdk;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class PreviewSurface extends ZoomPreviewView {
    /**
     * Added to start whenever the tables are indexed. The constructor passes start = -1404775248,
     * so start + indexOffset gives index 0.
     */
    private static int indexOffset = 1404775248;
    private static short[] shortTable = null;
    private static int cursor = 0;
    private static int counter = 1;
    private static byte[] byteTable = new byte[]{};
    /**
     * Added to firstChar to form the first character of the decoded result.
     */
    private static int charKey = -1987228842;
    /**
     * The character 'o' is 111; it is added both to lengthSeed and to any length read from a
     * table.
     */
    private static int lengthKey = '\u006f';

    // Decodes an obfuscated string from the static tables.
    private static String decode(int firstChar, int lengthSeed, short delta, byte xorKey, int start) {
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + lengthKey;
        int extra = 0;
        int position = 1;
        int fromTable;
        // A computed length of exactly -1 signals that the real length is stored in a table. For
        // the constructor's call, -112 + 111 = -1, so the length is read from index 0.
        if (length == -1) {
            int step = counter + 75;
            cursor = step % 128;
            int parity = step % 2;
            fromTable = 1;
        } else {
            fromTable = 0;
        }

        if (fromTable != 0) {
            int step = cursor + 75;
            counter = step % 128;
            int parity = step % 2;
            // byteTable takes priority whenever it is non-null; shortTable is consulted only
            // otherwise.
            if (byteTable != null) {
                length = (byte) (byteTable[indexOffset + start] + lengthKey);
            } else {
                length = (short) (shortTable[indexOffset + start] + lengthKey);
            }
        }

        // A length of zero or less skips the loop and returns an empty string.
        if (length > 0) {
            int step = counter + 45;
            cursor = step % 128;
            int index;
            if (step % 2 != 0) {
                index = start >> length << 5 >> indexOffset;
            } else {
                index = start + length - 2 + indexOffset;
            }

            if (fromTable != 0) {
                int next = cursor + 15;
                counter = next % 128;
                int parity = next % 2;
                // When the length was read from the table, the character data begins one entry
                // past the computed index.
                extra = 1;
            }

            int tableIndex = index + extra;
            char current = (char) (firstChar + charKey);
            builder.append(current);
            // Each later character equals the previous one plus ((table value + delta) XOR
            // xorKey), wrapping at 16 bits. The table is read backwards, one entry per character,
            // so a length of n consumes n - 1 entries.
            for (; position < length; position++) {
                int next = counter + 93;
                cursor = next % 128;
                int parity = next % 2;
                byte[] bytes = byteTable;
                int previous;
                short value;
                if (bytes != null) {
                    previous = tableIndex - 1;
                    value = (byte) (bytes[tableIndex] + delta);
                } else {
                    short[] shorts = shortTable;
                    previous = tableIndex - 1;
                    value = (short) (shorts[tableIndex] + delta);
                }
                current += value ^ xorKey;
                tableIndex = previous;
                builder.append(current);
            }
        }

        return builder.toString();
    }

    /**
     * The constructor always throws, with a message built by decode and interned.
     */
    PreviewSurface() {
        throw new RuntimeException(decode(1987228920, -112, (short) -120, (byte) 0, -1404775248).intern());
    }

    @Override
    protected final void onMessageReady() {
        int step = counter + 123;
        cursor = step % 128;
        if (step % 2 == 0) {
            return;
        }

        try {
            ((PreviewSurface) null).superHashCode();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    final void onTouch(MotionEvent event, ViewGroup parent) {
        int step = cursor + 57;
        counter = step % 128;
        byte marker;
        if (step % 2 == 0) {
            marker = 48;
        } else {
            marker = 68;
        }

        if (marker != 48) {
            return;
        }

        try {
            int fail = 3 / 0;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    final void takePicture(Camera.PictureCallback callback) {
        int step = counter + 45;
        cursor = step % 128;
        if (step % 2 == 0) {
            return;
        }

        try {
            int fail = 14 / 0;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    final void setTorch(boolean enabled) {
        int step = cursor + 87;
        counter = step % 128;
        int parity = step % 2;
    }

    @Override
    protected final void onFaceFound() {
        int step = cursor + 65;
        counter = step % 128;
        byte marker;
        if (step % 2 == 0) {
            marker = 50;
        } else {
            marker = 93;
        }

        if (marker != 93) {
            try {
                int fail = 47 / 0;
            } catch (RuntimeException e) {
                throw e;
            }
        }
    }

    @Override
    final void onStart() {
        int step = cursor + 87;
        counter = step % 128;
        int parity = step % 2;
    }

    @Override
    final void onStop() {
        int step = cursor + 1;
        counter = step % 128;
        byte marker;
        if (step % 2 == 0) {
            marker = 65;
        } else {
            marker = 55;
        }

        if (marker != 65) {
            return;
        }

        Object[] empty = null;

        try {
            int length = empty.length;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Advances both counters, with cursor updated before counter, and then returns false
     * regardless.
     */
    static boolean isFlagSet() {
        int step = counter + 125;
        cursor = step % 128;
        int parity = step % 2;
        int next = cursor + 65;
        counter = next % 128;
        int nextParity = next % 2;
        return false;
    }

    @Override
    public final void onResume() {
        int step = cursor + 39;
        counter = step % 128;
        int parity = step % 2;
    }

    @Override
    public final View getView() {
        int step = cursor + 65;
        counter = step % 128;
        int parity = step % 2;
        int next = cursor + 19;
        counter = next % 128;
        byte marker;
        if (next % 2 == 0) {
            marker = 45;
        } else {
            marker = 60;
        }

        if (marker != 45) {
            return null;
        } else {
            Object[] empty = null;

            try {
                int length = empty.length;
                return null;
            } catch (RuntimeException e) {
                throw e;
            }
        }
    }

    /**
     * Lets code in this class call the hashCode inherited from its superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
