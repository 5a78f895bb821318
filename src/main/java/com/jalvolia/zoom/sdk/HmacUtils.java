package com.jalvolia.zoom.sdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes, key derivation and encoding for the SDK's files and requests (HMAC-SHA256 and SHA-256).
 */
final class HmacUtils {
    private HmacUtils() {
    }

    /** Hex HMAC-SHA256 of the text under the key. */
    static String hash(byte[] key, String text) {
        return hex(deriveKey(key, text));
    }

    /** Hex SHA-256 of the text. */
    static String hash(String text) {
        return hex(deriveKey(text));
    }

    /** HMAC-SHA256 of the text under the key. */
    static byte[] deriveKey(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA-256 of the text. */
    static byte[] deriveKey(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file name from the keyed hash: URL-safe Base64 without padding. */
    static String deriveName(byte[] key, String text) {
        return Base64.encodeToString(deriveKey(key, text), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    static String deriveName(String text) {
        return Base64.encodeToString(deriveKey(text), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
