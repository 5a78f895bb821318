package com.jalvolia.zoom.sdk;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Writes a nullable value to a parcel with a tag for its kind, and reads it back.
 */
final class ParcelUtils {
    private static final int NULL = 0;
    private static final int BYTES_ARRAY = 1;
    private static final int LIST = 2;
    private static final int BYTES = 3;
    private static final int STRING = 4;

    private ParcelUtils() {
    }

    static void writeValue(Object value, Parcel parcel) {
        if (value == null) {
            parcel.writeInt(NULL);
        } else if (value instanceof byte[][]) {
            byte[][] arrays = (byte[][]) value;
            parcel.writeInt(BYTES_ARRAY);
            parcel.writeInt(arrays.length);
            for (byte[] array : arrays) {
                parcel.writeByteArray(array);
            }
        } else if (value instanceof ArrayList) {
            parcel.writeInt(LIST);
            parcel.writeSerializable((ArrayList<?>) value);
        } else if (value instanceof byte[]) {
            parcel.writeInt(BYTES);
            parcel.writeByteArray((byte[]) value);
        } else if (value instanceof String) {
            parcel.writeInt(STRING);
            parcel.writeString((String) value);
        } else {
            throw new IllegalArgumentException(value.getClass().getName());
        }
    }

    static Object readValue(Parcel parcel) {
        switch (parcel.readInt()) {
            case BYTES_ARRAY:
                byte[][] arrays = new byte[parcel.readInt()][];
                for (int i = 0; i < arrays.length; i++) {
                    arrays[i] = parcel.createByteArray();
                }
                return arrays;
            case LIST:
                return parcel.readSerializable();
            case BYTES:
                return parcel.createByteArray();
            case STRING:
                return parcel.readString();
            default:
                return null;
        }
    }
}
