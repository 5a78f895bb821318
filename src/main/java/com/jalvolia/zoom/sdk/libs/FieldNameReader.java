package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Field-name table for reading the SDK's JSON: maps the next name to a field index. The table's
 * names are hidden (emptied), so no name is known and every field reads as unknown (-1).
 */
public final class FieldNameReader {
    private static final String[] NAMES = {};

    public int readIndex(JsonReader reader) throws IOException {
        String name = reader.nextName();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
