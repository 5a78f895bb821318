/*
 * Sends session events to a server with OkHttp and, when sending is impossible or fails, keeps
 * them in an encrypted JSON file in the app's cache directory. Any HTTP response to a later
 * single-event upload triggers a background flush that reads and deletes that file and posts its
 * contents in one request. The single-permit semaphore and the hasPending flag are the shared
 * state: appends and the flush's load-and-clear take the lock, appends set the flag, and clearing
 * resets it. Background work runs through RunnableAsyncTaskAlt on AsyncTask's serial executor, and
 * every URL, file name, charset and key label comes from decodeString over charTable.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

final class OfflineEventCache implements ZoomEncryptStrings {
    private static char[] charTable;

    static {
        initCharTable();
    }

    /**
     * One permit, so the read-modify-write in appendItems and the load-and-delete in flushPending
     * never interleave on the cache file; both release in a finally block.
     */
    private static Semaphore lock = new Semaphore(1);
    /**
     * Volatile because it is written under the lock on background threads but read without the
     * lock from the OkHttp callback thread in onResponse.
     */
    private static volatile boolean hasPending = false;

    static void upload(final Context context, final SessionEvent event) {
        enqueueUpload(context, event, null);
    }

    // Uploads the event when an API key is set; otherwise the event is queued in the cache file.
    static void enqueueUpload(final Context context, final SessionEvent event,
                              final Runnable delayedTransactionBlock) {
        // When uploads are not allowed the event is neither sent nor cached.
        if (!CryptoKeys.canUpload()) { return; }

        final OkHttpClient client = ApiManager.getClient(context);
        final String eventName = CachedPayloadSender.embedString(event.toString());
        new Date().getTime();
        // Null here makes UploadTask leave the optional third form field out entirely.
        String extra = event.includesExtra() ? SessionInfo.extra : null;
        String sessionKey = SessionInfo.sessionKey;
        Context appContext = context.getApplicationContext();
        if (CryptoKeys.apiKey != null) {
            String url = decodeString(new int[]{}, "", false).intern() + CryptoKeys.apiKey;
            // Any response, whatever its status code, counts as the server being reachable and so
            // prompts a flush of previously cached events when some are pending.
            Runnable run = new UploadTask(eventName, sessionKey, extra, url, client, appContext, delayedTransactionBlock) {
                @Override
                public final void onResponse(Call call, final Response response) {
                    if (hasPending) { flushPending(this.appContext); }
                }
            };
            // The serial executor runs these tasks one at a time in submission order, but only
            // request building is serialized; the HTTP call itself is handed to OkHttp with
            // enqueue and completes independently.
            new RunnableAsyncTaskAlt(run).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            List<QueuedItem> newEvts = Collections.singletonList(new QueuedItem());
            appendItems(context, newEvts);
        }
    }

    /**
     * Serves both as the background job that builds and enqueues the request and as its OkHttp
     * callback; onResponse is left to the creator, while failure handling is fixed here.
     */
    private abstract static class UploadTask implements Runnable, Callback {
        private String eventName;
        private String sessionKey;
        private String extra;
        private String url;
        private OkHttpClient client;
        /**
         * Set to true by the only constructor, so onFailure always queues an item.
         */
        private boolean notify;
        protected Context appContext;
        /**
         * Run only from onFailure; the onResponse supplied in enqueueUpload does not call it.
         */
        private Runnable nextTransaction;

        UploadTask(String eventName, String sessionKey, String extra,
                   String url, OkHttpClient client, Context appContext,
                   Runnable nextTransaction) {
            this.eventName = eventName;
            this.sessionKey = sessionKey;
            this.extra = extra;
            this.url = url;
            this.client = client;
            this.notify = true;
            this.appContext = appContext;
            this.nextTransaction = nextTransaction;
        }

        @Override
        public void run() {
            // Form fields go in a fixed order: event name, session key, then the optional extra.
            final FormBody.Builder body = new FormBody.Builder();
            body.add("", eventName);
            body.add("", sessionKey);
            if (extra != null) {
                body.add("", extra);
            }
            try {
                final Request.Builder requestBuilder = Code.buildRequest(url);
                requestBuilder.post(body.build());
                final Request request = requestBuilder.build();

                // The result is reported back through this callback
                client.newCall(request).enqueue(this);
            } catch (Code.DecodeException e) {
                // A request that cannot be built is never sent; a queued item is stored instead
                // and nextTransaction is not run on this path.
                QueuedItem queuedEvent = new QueuedItem();
                appendItems(appContext, Collections.singletonList(queuedEvent));
            }
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            if (notify) {
                List<QueuedItem> newEvts = Collections.singletonList(new QueuedItem());
                appendItems(appContext, newEvts);
            }
            if (this.nextTransaction != null) {
                this.nextTransaction.run();
            }
        }
    }

    /**
     * Caller must hold the lock. Returns a new mutable ArrayList so appendItems can add to it, and
     * an empty one when the file does not exist; with clear set, the file is deleted only after it
     * has been decrypted and parsed. Any error is rethrown unchecked through sneakyThrow.
     */
    private static List<QueuedItem> loadCachedItems(Context context, Boolean clear) {
        try {
            File file = new File(context.getCacheDir(), decodeString(new int[]{}, "", true).intern());
            if (file.exists()) {
                byte[] decrypted = AnalyticsEventUploader.decryptFile(file, getCipherKey(context));
                String json = new String(decrypted, decodeString(new int[]{}, "", false).intern());
                final Gson mapper = new Gson();
                final Object items = mapper.fromJson(json, QueuedItem[].class);
                // For a non-primitive class Primitives.wrap returns that same class, so this is
                // simply a checked cast to QueuedItem[].
                final QueuedItem[] typedList = (QueuedItem[]) Primitives.wrap(QueuedItem[].class).cast(items);

                if (clear) {
                    file.delete();
                    hasPending = false;
                }

                return new ArrayList<>(Arrays.asList(typedList));
            } else {
                return new ArrayList<>();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Derived from a per-device seed each time it is needed; reading and writing use the same
     * derivation, so the file can only be decrypted with that device's seed.
     */
    private static byte[] getCipherKey(Context context) {
        final byte[] seed = SettingsStore.getDeviceKey(context);
        return HmacUtils.deriveKey(seed, decodeString(new int[]{}, "", false).intern());
    }

    // Uploads the cached events in the background and clears the cache file.
    static void flushPending(Context context) {
        final Context appContext = context.getApplicationContext();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                List<QueuedItem> cachedEvents = null;
                try {
                    lock.acquire(); {
                        // Loading with clear deletes the file here, before the request is sent, so
                        // from now on these events exist only in this list.
                        cachedEvents = loadCachedItems(appContext, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.release();
                }

                // Nothing is sent when there was no file or loading threw.
                if (cachedEvents != null && !cachedEvents.isEmpty()) {
                    OkHttpClient client = ApiManager.getClient(appContext);
                    final String url = decodeString(new int[]{}, "", true).intern();
                    try {
                        Request request = Code.encryptPayload(url, cachedEvents);
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public final void onResponse(Call call, Response response) {
                            }

                            @Override
                            public final void onFailure(Call call, IOException e) {
                            }
                        });
                    } catch (Code.DecodeException e) {
                        decodeString(new int[]{}, "", false).intern();
                        decodeString(new int[]{}, "", false).intern();
                        e.getMessage();
                    }
                }
            }
        };
        new RunnableAsyncTaskAlt(run).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * The whole file is read, extended and rewritten on each call, so the cost grows with the
     * number of queued items. hasPending is set only after the save succeeds; errors are printed
     * and swallowed, so the new items are then not stored.
     */
    private static void appendItems(Context context, List<QueuedItem> queuedItems) {
        try {
            lock.acquire(); {
                List<QueuedItem> cachedEvents = loadCachedItems(context, false);
                cachedEvents.addAll(queuedItems);
                saveItems(context, cachedEvents);
                hasPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.release();
        }
    }

    private static void saveItems(Context context, List<QueuedItem> items) throws UnsupportedEncodingException {
        final Gson mapper = new Gson();
        // A null list is written as the JSON literal null; otherwise the list's runtime class,
        // such as ArrayList, drives serialization.
        String json = items != null
                ? mapper.toJson(items, items.getClass())
                : mapper.toJson(JsonNull.INSTANCE);
        byte[] key = getCipherKey(context);
        File filePath = new File(context.getCacheDir(), decodeString(new int[]{},
                "", true).intern());
        byte[] data = json.getBytes(decodeString(new int[]{}, "", false).intern());
        AnalyticsEventUploader.encryptToFile(filePath, key, data);
    }

    // Rebuilds a string from the character table: bit mask, rotation, reversal and shift.
    private static String decodeString(int[] params, String bitMask, boolean reverse) {
        try {
            byte[] bits = bitMask != null ? bitMask.getBytes("") : null;
            // The params array is read as offset into charTable, length, shift and rotation, in
            // that order.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(charTable, offset, chars, 0, length);
            if (bits != null) {
                char[] decoded = new char[length];
                char previous = '\0';
                for (int idx = 0; idx < length; idx++) {
                    // Each character is doubled, plus one when its mask byte is 1, minus the
                    // previously decoded character; for example 50 with bit 1 after a decoded 30
                    // gives 100 + 1 - 30 = 71, and 71 then feeds the next step.
                    if (bits[idx] == 1) {
                        decoded[idx] = (char) ((chars[idx] << 1) + 1 - previous);
                    } else {
                        decoded[idx] = (char) ((chars[idx] << 1) - previous);
                    }
                    previous = decoded[idx];
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // Rotates left by rotation places: with length 5 and rotation 2, split is 3, so
                // "abcde" becomes "cdeab".
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int idx = 0; idx < length; idx++) {
                    reversed[idx] = chars[length - idx - 1];
                }
                chars = reversed;
            }
            // The shift is subtracted after masking, rotation and reversal, so it applies to the
            // final order of characters.
            if (shift > 0) {
                for (int idx = 0; idx < length; idx++) {
                    chars[idx] -= shift;
                }
            }
            return new String(chars);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Called from the static initializer, so charTable is assigned before any decodeString call.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * The cast to T is erased at run time, so checked exceptions escape without being declared or
     * wrapped; the RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static class QueuedItem {}
}
