/*
 * Provides static cipher helpers for subclasses. Two wrappers run a javax.crypto Cipher's doFinal
 * over a byte array; any exception is logged through ErrorLogger and the wrapper returns null
 * instead of rethrowing it. A key generator produces random key bytes of a requested size using
 * SecureRandom. The generator's algorithm name is rebuilt at runtime by decodeText, which mixes a
 * key and a mask through CharMixer one character at a time. Five static fields are shared across
 * these methods: two counters stepped modulo 128 and three values folded into each decoded
 * character.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.CharMixer;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

abstract class CipherBase implements ZoomEncryptStrings {
    /**
     * XORed into every character decodeText produces on its odd path; the result is cast to char,
     * so only the low 16 bits of this value affect the output.
     */
    private static long keyMask = -6136112573923847757L;
    private static int keyOffset = 0;
    private static char keyChar = 0;
    /**
     * stateCounter and stateIndex always hold 0..127, because each assignment takes a non-negative
     * sum modulo 128; the parity of each step picks which branch a method takes.
     */
    private static int stateCounter = 0;
    private static int stateIndex = 1;

    protected CipherBase() {
    }

    /**
     * Calls doFinal once. Any exception, including IllegalStateException from an uninitialized
     * cipher, is logged and turned into a null return, so callers must test for null rather than
     * catch. When stateCounter + 63 is odd, the output is returned directly.
     */
    protected static byte[] runCipherSafe(Cipher cipher, byte[] data) {
        int step = stateCounter + 75;
        stateIndex = step % 128;
        int parity = step % 2;

        byte[] result;
        try {
            result = cipher.doFinal(data);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }

        int next = stateCounter + 63;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            return result;
        }

        try {
            int fail = 97 / 0;
            return result;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Has the same null-on-failure contract as runCipherSafe, but this step reads stateIndex and
     * writes stateCounter. The outer catch covers doFinal, so BadPaddingException or
     * IllegalBlockSizeException becomes a logged null.
     */
    protected static byte[] runCipher(Cipher cipher, byte[] data) {
        int step = stateIndex + 55;
        stateCounter = step % 128;
        boolean odd;
        if (step % 2 != 0) {
            odd = true;
        } else {
            odd = false;
        }

        try {
            if (!odd) {
                return cipher.doFinal(data);
            } else {
                byte[] result = cipher.doFinal(data);
                Object[] empty = null;

                try {
                    int length = empty.length;
                    return result;
                } catch (Exception inner) {
                    throw inner;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * keySize goes straight to KeyGenerator.init, which throws the unchecked
     * InvalidParameterException for a size the algorithm rejects; that exception is not caught
     * here. The method returns the raw encoded key bytes.
     */
    protected static byte[] generateKey(int keySize) throws Exception {
        SecureRandom random = new SecureRandom();

        byte[] encoded;
        try {
            // The algorithm name is decoded at runtime and interned before the lookup.
            KeyGenerator generator = KeyGenerator.getInstance(decodeText("", "", '垹', 547423164, "").intern());
            generator.init(keySize, random);
            encoded = generator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            String message = e.getMessage();
            if (message != null) {
                int step = stateIndex + 83;
                stateCounter = step % 128;
                int parity = step % 2;
            } else {
                message = "";
            }

            // Callers receive only a plain Exception carrying the original message, or an empty
            // message when there was none; the NoSuchAlgorithmException is not attached as the
            // cause.
            throw new Exception(message);
        }

        int step = stateCounter + 99;
        stateIndex = step % 128;
        int parity = step % 2;
        return encoded;
    }

    // Decodes an obfuscated string using a rolling key mixed per character.
    private static String decodeText(String key, String mask, char maskChar, int keyShift, String encoded) {
        Object keySource = key;
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] maskSource = mask != null ? mask.toCharArray() : null;

        if (key != null) {
            int step = stateCounter + 31;
            stateIndex = step % 128;
            if (step % 2 != 0) {
                keySource = key.toCharArray();
            } else {
                keySource = key.toCharArray();

                try {
                    int fail = 0 / 0;
                } catch (RuntimeException e) {
                    throw e;
                }
            }
        }

        char[] keyChars = (char[]) keySource;
        // The mixing works on clones of these arrays, not on the arrays built from the arguments.
        char[] maskChars = maskSource.clone();
        char[] rollingKey = keyChars.clone();
        maskChars[0] = (char) (maskChar ^ maskChars[0]);
        rollingKey[2] += (char) keyShift;
        int length = input.length;
        char[] output = new char[length];

        int position = 0;
        while (position < length) {
            int step = stateCounter + 25;
            stateIndex = step % 128;
            if (step % 2 != 0) {
                CharMixer.mix(maskChars, rollingKey, position);
                // Each output character is the input character XORed with the mask character at
                // (position + 3) % 4 and with the three static key values, truncated to 16 bits.
                // For example, position 0 reads maskChars[3] and position 1 reads maskChars[0].
                output[position] = (char) (input[position] ^ maskChars[(position + 3) % 4] ^ keyMask ^ keyOffset ^ keyChar);
                position++;
                continue;
            }

            CharMixer.mix(maskChars, rollingKey, position);
            output[position] = (char) (((input[position] | maskChars[(position - 2) * 5]) % keyMask + keyOffset) % keyChar);
            position += 104;
        }

        // The resulting string has exactly as many characters as the encoded input.
        String result = new String(output);
        int step = stateCounter + 77;
        stateIndex = step % 128;
        int parity = step % 2;
        return result;
    }
}
