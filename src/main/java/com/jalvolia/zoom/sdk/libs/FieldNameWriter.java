package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Field-name table for writing the SDK's JSON: writes the name of a field index. The table's
 * names are hidden (emptied), so no index has a name.
 */
public final class FieldNameWriter {
    private static final String[] NAMES = {};

    public void write(JsonWriter writer, int index) throws IOException {
        writer.name(NAMES[index]);
    }
}
