package com.jalvolia.zoom.sdk;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * A session report kept in the cache until it can be sent, stored as JSON.
 */
final class CachedPayload extends SessionReport {
    static CachedPayload fromBytes(byte[] data) {
        return new Gson().fromJson(new String(data, StandardCharsets.UTF_8), CachedPayload.class);
    }

    byte[] toBytes() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
