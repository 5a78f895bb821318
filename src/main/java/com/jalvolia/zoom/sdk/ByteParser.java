package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Turns raw bytes into what the SDK keeps: the app's name, images, random key material.
 */
final class ByteParser {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ByteParser() {
    }

    /** The app's label, sent as the app name. */
    static String parse(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Decodes each encoded image; blobs that are not images are left out. */
    static ArrayList<SerializableBitmap> parse(byte[][] images) {
        ArrayList<SerializableBitmap> bitmaps = new ArrayList<>();
        for (byte[] image : images) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap != null) {
                bitmaps.add(SerializableBitmap.fromBitmap(bitmap));
            }
        }
        return bitmaps;
    }

    /** Random bytes, between minLength and maxLength of them. */
    static byte[] randomBytes(int minLength, int maxLength) {
        int length = maxLength > minLength ? minLength + RANDOM.nextInt(maxLength - minLength + 1) : minLength;
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
