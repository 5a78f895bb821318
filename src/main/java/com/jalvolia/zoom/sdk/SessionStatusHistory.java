/*
 * Keeps a count of how many sessions ended with each ZoomSessionStatus and saves the counts as an
 * encrypted JSON file in the app cache directory. init seeds a zero count for every status, reads
 * the package name and a device setting, then loads any saved counts. recordStatus updates one
 * count and starts a low-priority thread that runs HistoryWriter, which calls writeHistory. The
 * file key and file name are both derived from the package name and the device setting, so init
 * must run before any write for those to match what loading uses. All state is static and shared
 * by every caller.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionStatusHistory implements ZoomEncryptStrings {

    /**
     * Empty until init, and part of both the key and the file-name derivation.
     */
    private static String packageName;
    private static String androidId;
    /**
     * Null until init runs, so toJson and writeHistory need init to have run first.
     */
    private static HashMap<String, Integer> sessionCounts;
    /**
     * Set only after loading finishes, so recordStatus ignores calls made before init and a second
     * init returns at once.
     */
    private static boolean initialized = false;
    private static char[] encodedChars;
    private static long xorKey;

    static {
        initKeyData();
        packageName = "";
        androidId = "";
    }

    // Decodes a slice of the encoded character table
    private static String decodeString(int offset, char xor, int length) {
        char[] chars = new char[length];

        for(int index = 0; index < length; ++index) {
            chars[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ xor);
        }

        return new String(chars);
    }

    static void init(Context context) {
        if(initialized) {
            return;
        }

        // Seeding each status with 0 makes every status appear even when no saved file exists.
        sessionCounts = new HashMap<>();
        for(ZoomSessionStatus status : ZoomSessionStatus.values()) {
            sessionCounts.put(statusKey(status), 0);
        }

        packageName = context.getPackageName();
        // Reads a secure device setting whose name is decoded from the table.
        androidId = Settings.Secure.getString(context.getContentResolver(), decodeString(0, '\u738c', 10).intern());

        // A successful load replaces the seeded counts.
        loadHistory(context);

        initialized = true;
    }

    /**
     * Synchronized on the class like writeHistory, so a count cannot change while the map is being
     * serialized.
     */
    static synchronized void recordStatus(ZoomSessionStatus status, Context context) {
        if(!initialized) {
            return;
        }

        String statusKey = statusKey(status);

        // An absent key is stored as 0, and a present one goes up by one, so a count of 3 becomes
        // 4.
        if(sessionCounts.get(statusKey) == null) {
            sessionCounts.put(statusKey, 0);
        } else {
            int count = sessionCounts.get(statusKey);
            sessionCounts.put(statusKey, count + 1);
        }

        // Each call starts its own thread, and the synchronized writeHistory makes overlapping
        // writes run one at a time.
        Thread thread = new Thread(new HistoryWriter(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }   

    /**
     * Maps each status to a two-char key, and the default branch covers any value not listed.
     */
    private static String statusKey(ZoomSessionStatus status) {
        switch (status) {
            case NON_PRODUCTION_MODE_LICENSE_INVALID: return decodeString(139, '\ue4a6', 2).intern();
            case NON_PRODUCTION_MODE_NETWORK_REQUIRED: return decodeString(141, '\0', 2).intern();
            case GRACE_PERIOD_EXCEEDED: return decodeString(143, '\0', 2).intern();
            case USER_CANCELLED: return decodeString(145, '\0', 2).intern();
            case USER_CANCELLED_VIA_HARDWARE_BUTTON: return decodeString(147, '\0', 2).intern();
            case SESSION_COMPLETED_SUCCESSFULLY: return decodeString(149, '\0', 2).intern();
            case SESSION_UNSUCCESSFUL: return decodeString(151, '\0', 2).intern();
            case CAMERA_PERMISSION_DENIED: return decodeString(153, '\0', 2).intern();
            case ENCRYPTION_KEY_INVALID: return decodeString(155, '\u18d3', 2).intern();
            case TIMEOUT: return decodeString(157, '\0', 2).intern();
            case CONTEXT_SWITCH: return decodeString(159, '\u3c32', 2).intern();
            case CAMERA_INITIALIZATION_ISSUE: return decodeString(161, '\0', 2).intern();
            case UNKNOWN_INTERNAL_ERROR: return decodeString(163, '\u4fa9', 2).intern();
            case LANDSCAPE_MODE_NOT_ALLOWED: return decodeString(165, '\0', 2).intern();
            case REVERSE_PORTRAIT_NOT_ALLOWED: return decodeString(167, '\0', 2).intern();
            case LOCKED_OUT: return decodeString(169, '\uf307', 2).intern();
            case MISSING_GUIDANCE_IMAGES: return decodeString(171, '\0', 2).intern();
            default: return decodeString(173, '\u6b19', 2).intern();
        }
    }

    /**
     * Key and name use the same inputs with different decoded suffixes, so a different package
     * name or device value finds no matching file.
     */
    private static byte[] buildHistoryKey() {
        return HmacUtils.deriveKey(packageName + androidId + decodeString(128, '\0', 11).intern());
    }

    private static String buildFileName() {
        return HmacUtils.deriveName(packageName + androidId + decodeString(107, '\0', 21).intern());
    }

    static synchronized void writeHistory(File directory) throws UnsupportedEncodingException, JSONException {
        JSONObject historyJson = new JSONObject();
        JSONObject sessionCountsJson = new JSONObject(sessionCounts);

        historyJson.put(decodeString(94, '\0', 7).intern(), sessionCountsJson);
        historyJson.put(decodeString(101, '\0', 6).intern(), HmacUtils.encode(ByteParser.randomBytes(16, 128)));

        byte[] key = buildHistoryKey();
        File writeFile = new File(directory, buildFileName());
        // loadHistory decodes with the same charset name, so the bytes round-trip.
        byte[] writeData = historyJson.toString().getBytes(decodeString(89, '\0', 5).intern());

        AnalyticsEventUploader.encryptToFile(writeFile, key, writeData);
    }

    /**
     * Returns true when the file decrypts and parses, and false otherwise. The map is cleared only
     * after parsing succeeds, so a failure keeps the seeded zeros, while a file without a counts
     * object leaves the map empty.
     */
    private static boolean loadHistory(Context context) {
        try {
            byte[] key = buildHistoryKey();
            byte[] data = AnalyticsEventUploader.decryptFile(new File(context.getCacheDir(), buildFileName()), key);
            String content = new String(data, 0, data.length, decodeString(89, '\0', 5).intern());
            JSONObject historyJson = new JSONObject(content);
            sessionCounts.clear();
            JSONObject countsJson = historyJson.optJSONObject(decodeString(94, '\0', 7).intern());
            if(countsJson == null) {
                return true;
            }

            Iterator<String> keys = countsJson.keys();
            while(keys.hasNext()) {
                String statusKey = keys.next();
                // optInt yields 0 for values that are not numbers.
                sessionCounts.put(statusKey, countsJson.optInt(statusKey));
            }
            return true;
        } catch(FileNotFoundException e) {
            return false;
        } catch(Exception e) {
            String message = e.getMessage();
            Log.e(decodeString(10, '\u1022', 7).intern(), decodeString(17, '\u0959', 24).intern() + (message == null ? "Unknown Error" : message) + decodeString(41, '\0', 1).intern() + e.getStackTrace());
            return false;
        }
    }

    /**
     * Returns the HashMap's toString form, {key=value, ...}.
     */
    static String toJson() {
        return sessionCounts.toString();
    }

    /**
     * Runs from the static initializer before any string is decoded.
     */
    static void initKeyData() {
        xorKey = 492564649002833769L;
        encodedChars = new char[] {};
    }

    static final class HistoryWriter implements Runnable {
        private WeakReference<Context> contextRef;

        HistoryWriter(Context context) {
            // Holds the application context weakly, so no activity is kept alive, and run does
            // nothing once the context has been collected.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public final void run() {
            Context context = contextRef.get();
            if(context == null) {
                return;
            }

            try {
                // Failures are only logged, and the counts in memory stay as they are.
                SessionStatusHistory.writeHistory(context.getCacheDir());
            } catch(Exception e) {
                Log.e("ZoomSDK", "History logging failed: " + (e.getMessage() != null ? e.getMessage() : "Unknown Error"));
            }
        }
    }
}
