package com.jalvolia.zoom.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Code implements ZoomEncryptStrings {
    private static final MediaType cipherEngine;
    // Counters that only steer the control flow.
    private static int sequenceState = 1;
    private static int lastState = 0;
    private static char[] charTable;

    static Request.Builder buildRequest(String url) throws DecodeException {
        int state = sequenceState + 45;
        lastState = state % 128;
        Request.Builder builder;
        if (state % 2 == 0) {
            builder = createRequest(url, Boolean.TRUE);
        } else {
            builder = createRequest(url, Boolean.TRUE);
            try {
                ((Code) null).superHashCode();
            } catch (Throwable thrown) {
                throw thrown;
            }
        }

        state = lastState + 115;
        sequenceState = state % 128;
        int parity = state % 2;
        return builder;
    }

    static Request encryptPayload(String url, Object body) throws DecodeException {
        GsonBuilder mapperBuilder = new GsonBuilder();
        mapperBuilder.disableHtmlEscaping();
        Gson mapper = mapperBuilder.create();
        String json;
        if (body == null) {
            int state = lastState + 59;
            sequenceState = state % 128;
            if (state % 2 == 0) {
                json = mapper.toJson(JsonNull.INSTANCE);
                try {
                    ((Code) null).superHashCode();
                } catch (Throwable thrown) {
                    throw thrown;
                }
            } else {
                json = mapper.toJson(JsonNull.INSTANCE);
            }
        } else {
            json = mapper.toJson(body, body.getClass());
        }

        MediaType mediaType = cipherEngine;
        Charset charset = StandardCharsets.UTF_8;
        if (mediaType != null) {
            int state = lastState + 99;
            sequenceState = state % 128;
            if (state % 2 == 0) {
                charset = mediaType.charset(null);
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable thrown) {
                    throw thrown;
                }
                if (charset != null) {
                    RequestBody requestBody = RequestBody.create(mediaType, json.getBytes(charset));
                    Request.Builder builder = createRequest(url, Boolean.TRUE);
                    builder.post(requestBody);
                    return builder.build();
                }
            } else {
                charset = mediaType.charset(null);
                if (charset != null) {
                    RequestBody requestBody = RequestBody.create(mediaType, json.getBytes(charset));
                    Request.Builder builder = createRequest(url, Boolean.TRUE);
                    builder.post(requestBody);
                    return builder.build();
                }
            }

            charset = StandardCharsets.UTF_8;
            mediaType = MediaType.parse(mediaType + "");
            int step = lastState + 83;
            sequenceState = step % 128;
            int parity = step % 2;
        }

        RequestBody requestBody = RequestBody.create(mediaType, json.getBytes(charset));
        Request.Builder builder = createRequest(url, Boolean.TRUE);
        builder.post(requestBody);
        return builder.build();
    }

    /**
     * Rebuilds a string from the character table using the offset, length, shift and
     * rotation held in the parameters, the bit string and the reverse flag.
     */
    private static String decodeString(boolean reverse, int[] params, String bits) {
        try {
            byte[] bitBytes = bits != null ? bits.getBytes("") : null;
            int index = 0;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);

            if (bitBytes != null) {
                int state = lastState + 107;
                sequenceState = state % 128;
                int parity = state % 2;
                char[] decoded = new char[length];
                int position = 0;
                char previous = '\0';
                while (position < length) {
                    if (bitBytes[position] == 1) {
                        decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                    } else {
                        decoded[position] = (char) ((chars[position] << 1) - previous);
                    }
                    previous = decoded[position];
                    position++;
                    int step = sequenceState + 19;
                    lastState = step % 128;
                    int stepParity = step % 2;
                }
                chars = decoded;
            }

            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }

            if (reverse) {
                char[] reversed = new char[length];
                for (int position = 0; position < length; position++) {
                    int state = lastState + 107;
                    sequenceState = state % 128;
                    int parity = state % 2;
                    reversed[position] = chars[length - position - 1];
                }
                chars = reversed;
            }

            if (shift > 0) {
                for (; index < length; index++) {
                    chars[index] -= params[2];
                }
            }

            return new String(chars);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static Request.Builder createRequest(String url, Boolean withSession) throws DecodeException {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            String headerName = decodeString(true, new int[0], "").intern();
            builder.header(headerName, CryptoKeys.clientKey);
            headerName = decodeString(false, new int[0], "").intern();
            builder.header(headerName, ApiManager.buildUserInfo(CryptoKeys.clientKey));
            headerName = decodeString(false, new int[0], "").intern();
            String headerValue = decodeString(false, new int[0], "").intern();
            builder.header(headerName, headerValue);
            if (withSession.booleanValue()) {
                int state = sequenceState + 121;
                lastState = state % 128;
                int parity = state % 2;
                if (ApiManager.sessionId == null) {
                    throw new DecodeException(decodeString(false, new int[0], "").intern());
                }

                try {
                    String prefix = decodeString(false, new int[0], "").intern();
                    String sessionId = ApiManager.sessionId;
                    StringBuilder hashInput = new StringBuilder();
                    hashInput.append(prefix);
                    hashInput.append(sessionId);
                    String sessionHash = HmacUtils.hash(hashInput.toString()).toLowerCase();
                    String sessionHeaderName = decodeString(false, new int[0], "").intern();
                    builder.header(sessionHeaderName, sessionHash);
                } catch (Exception e) {
                    throw new DecodeException(decodeString(true, new int[0], "").intern());
                }
            }

            int state = lastState + 43;
            sequenceState = state % 128;
            if (state % 2 == 0) {
                try {
                    ((Code) null).superHashCode();
                    return builder;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            return builder;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    // Lets checked exceptions pass without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initCharTable();
        cipherEngine = MediaType.parse(decodeString(false, new int[0], "").intern());
        int state = sequenceState + 89;
        lastState = state % 128;
        int parity = state % 2;
    }

    static final class DecodeException extends Exception {
        DecodeException(String message) {
            super(message);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
