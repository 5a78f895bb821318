/*
 * Encrypts and decrypts byte arrays with the key given to the constructor through javax.crypto,
 * and stores the IV used for each message in front of its ciphertext so decrypt can split it off
 * again. The transformation and key algorithm names are built at runtime by decodeString from the
 * stringData table, which initStatics fills first. Key and IV bytes come from
 * CipherBase.generateKey, and the cipher itself is run by CipherBase helpers.
 */
package com.jalvolia.zoom.sdk;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher extends CipherBase {
    private SecretKeySpec secretKey;
        private static String transformation;
        private static int counterB;
        private static int ivLength;
        private static char[] stringData;
        private static int keyLength;
        private static int saltLength;

    private static int counter = 1;

    static {
        // initStatics must run first, because it fills stringData, which decodeString reads when
        // the transformation name is built below.
        initStatics();
        keyLength = 256;
        saltLength = 128;
        ivLength = 16;
        transformation = decodeString(new int[]{}, "", true).intern();
        counterB = (counter + 53) % 128;
    }

    public AesCipher(byte[] key) {
        // The key bytes are wrapped as given, and the algorithm name comes from the same decoded
        // table as the transformation.
        secretKey = new SecretKeySpec(key, decodeString(new int[]{ }, "", true).intern());
    }

    static byte[] generateKey() throws Exception {
        counterB = (counter + 43) % 128;
        byte[] key = CipherBase.generateKey(keyLength);
        counterB = (counter + 103) % 128;
        return key;
    }

    public final byte[] encrypt(byte[] bytes) {
        try {
            // Each call takes a separate IV from CipherBase.generateKey(saltLength) and writes it
            // in front of the ciphertext, since decrypt has no other way to learn it.
            byte[] iv = CipherBase.generateKey(saltLength);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] data = CipherBase.runCipher(cipher, bytes);
            byte[] combinedBytes = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, combinedBytes, 0, iv.length);
            System.arraycopy(data, 0, combinedBytes, iv.length, data.length);
            counter = (counterB + 9) % 128;
            return combinedBytes;
        } catch (Exception e) {
            // Any failure, from getInstance through the cipher run, yields null rather than an
            // exception, so callers must check the result.
            return null;
        }
    }

    public final byte[] decrypt(byte[] bytes) {
        try {
            // The first ivLength (16) bytes are the IV and the rest is the ciphertext. Input
            // shorter than 16 bytes makes copyOfRange throw, and so does null input; both are
            // rethrown below unchanged.
            byte[] iv = Arrays.copyOfRange(bytes , 0, ivLength);
            byte[] data = Arrays.copyOfRange(bytes, ivLength, bytes.length);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            byte[] result = CipherBase.runCipherSafe(cipher, data);
            counterB = (counter + 111) % 128;
            return result;
        } catch (Exception e) {
            // Unlike encrypt, decrypt lets the original exception surface, unchecked.
            throw sneakyThrow(e);
        }
    }

    /**
     * Rebuilds a string from a slice of stringData, with params holding offset, length, shift and
     * rotation in that order. The steps run in a fixed order: undo the flag-driven running
     * difference, rotate, reverse, then subtract shift from each char.
     */
    private static String decodeString(int[] params, String flags, boolean reverse) {
        try {
            counterB = (counter + 53) % 128;
            byte[] flagBytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(stringData, offset, chars, 0, length);
            if (flagBytes != null) {
                char[] decoded = new char[length];
                char previous = 0;
                for (int index = 0; index < length; index++) {
                    if (flagBytes[index] == 1) {
                        // Each output char is twice the stored char plus the flag bit, minus the
                        // previous output: stored {3, 4} with flags {1, 0} gives 7, then 8 - 7 =
                        // 1.
                        decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                    } else {
                        decoded[index] = (char) ((chars[index] << 1) - previous);
                    }
                    previous = decoded[index];
                    counterB = (counter + 85) % 128;
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // Rotates left by rotation: for "abcde" with rotation 2, the first two chars move
                // to the end, giving "cdeab".
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                counter = (counterB + 73) % 128;
                char[] reversed = new char[length];
                for (int index = 0; index < length; index++) {
                    counterB = (counter + 51) % 128;
                    reversed[index] = chars[length - index - 1];
                }
                chars = reversed;
            }
            if (shift > 0) {
                for (int index = 0; index < length; index++) {
                    chars[index] -= shift;
                }
            }
            return new String(chars);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static void initStatics() {
        stringData = new char[]{};
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked at runtime and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
