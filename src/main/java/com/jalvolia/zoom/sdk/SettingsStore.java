/*
 * Keeps a small state record in the app's private files: a remaining use count, an activated flag
 * and a settings object, stored as one JSON object encrypted with AesCipher. Reads go through a
 * shared instance that getInstance builds on first use, and its constructor decrypts and parses
 * the file. Writes go through Editor, which loads a fresh copy from disk, lets a subclass change
 * it, then has writeToFile make that copy the shared instance and encrypt it back. The file name
 * and the AES key are both derived by HmacUtils from a per-device key, which lives in its own
 * private file and is cached in a static field once loaded. The settings getters never build the
 * instance themselves; they read whatever a save, hasRemainingUses or isActivated has left there.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the remaining use count, the activation state and the server settings
 * in an encrypted file in the app's private storage.
 */
final class SettingsStore implements ZoomEncryptStrings {
        /**
         * Character table that decode reads from; filled by initStrings.
         */
        private static char[] encodedChars;
        /**
         * Mixed into each decoded character together with that character's index.
         */
        private static long xorKey;
        private static int flowCounter;
        /**
         * Cached per-device key, null until getDeviceKey first loads it; callers receive it
         * through HmacUtils.concat rather than as this array.
         */
        private static byte[] deviceKey;
        /**
         * Shared state for the static getters: set by getInstance on first load and replaced by
         * writeToFile on every Editor.apply.
         */
        private static SettingsStore instance;
        private static int flowState;
        /**
         * Set from sampleCount on save and lowered by consumeUse, which never takes it below zero;
         * 0 when no state file exists.
         */
        private int remainingUses;
        /**
         * False whenever the stored object lacks the key, because the constructor reads it with
         * optBoolean.
         */
        private boolean activated;
        /**
         * Stored as a JSON string nested inside the outer JSON object, not as a nested object.
         */
        private ApiManager.SettingsData settings;

        static {
                flowState = 1;
                // Static initialisation runs this before any method can call decode, which depends
                // on the table and key it sets.
                initStrings();
                deviceKey = null;
                instance = null;
                int i = flowCounter + 25;
                flowState = i % 128;
                int i1 = i % 2;
        }

        /**
         * Derives the AES key for the state file from the device key and a decoded label; the
         * constructor and writeToFile both call it, so the two must agree for a saved file to be
         * readable again.
         */
        private static byte[] getFileKey(Context context) {
                int i = flowCounter + 101;
                flowState = i % 128;
                byte[] bs = (i % 2 == 0 ? 50 : 3) != 3
                                ? HmacUtils.deriveKey(getDeviceKey(context), decode('\ufb3b', 24, 107).intern())
                                : HmacUtils.deriveKey(getDeviceKey(context), decode('\ufb3b', 91, 14).intern());
                int i1 = flowCounter + 101;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                return bs;
        }

        /**
         * Returns the shared instance's settings without loading anything from disk.
         */
        private static synchronized ApiManager.SettingsData currentSettings() {
                int i = flowCounter + 35;
                flowState = i % 128;
                noInstance: {
                        if ((i % 2 == 0 ? 1 : 0) != 1) {
                                if ((instance != null ? 94 : 15) == 15) {
                                        break noInstance;
                                }
                        } else {
                                SettingsStore current = instance;
                                int i2;
                                try {
                                        int length = ((Object[]) null).length;
                                        i2 = current != null ? 88 : 51;
                                } catch (Throwable e) {
                                        throw e;
                                }
                                if (i2 == 51) {
                                        break noInstance;
                                }
                        }
                        int i1 = flowState + 81;
                        flowCounter = i1 % 128;
                        ApiManager.SettingsData current;
                        if (i1 % 2 != 0) {
                                current = instance.settings;
                                try {
                                        int i2 = 27 / 0;
                                } catch (Throwable e) {
                                        throw e;
                                }
                        } else {
                                current = instance.settings;
                        }
                        return current;
                }
                try {
                        // Throwing and catching here gives ErrorLogger.log a real exception with a
                        // stack trace for the missing instance, after which a new default
                        // SettingsData is returned instead of failing.
                        throw new RuntimeException(decode('\ubea8', 36, 16).intern());
                } catch (Exception e) {
                        ErrorLogger.log(e);
                        return new ApiManager.SettingsData();
                }
        }

        /**
         * Reads the active field through currentSettings, so before any load or save it reflects a
         * default SettingsData.
         */
        static boolean isPrimaryFlagSet() {
                int i = flowState + 17;
                flowCounter = i % 128;
                int i1 = i % 2;
                boolean booleanValue = currentSettings().active;
                int i2 = flowCounter + 63;
                flowState = i2 % 128;
                if ((i2 % 2 == 0 ? 0 : 1) != 1) {
                        try {
                                int i3 = 21 / 0;
                                return booleanValue;
                        } catch (Throwable e) {
                                throw e;
                        }
                }
                return booleanValue;
        }

        /**
         * Replaces the whole stored state through Editor, so the new values also become the shared
         * instance. A null settings or sampleCount throws inside edit; apply catches and logs
         * that, and both the file and the instance keep their old state.
         */
        static void save(Context context, boolean activated, ApiManager.SettingsData settings) {
                new Editor() {
                        @Override
                        final void edit(SettingsStore store) {
                                store.activated = activated;
                                // Each save resets the count: with sampleCount 5, hasRemainingUses
                                // answers true until five consumeUse calls have brought it to 0.
                                store.remainingUses = settings.sampleCount.intValue();
                                store.settings = settings;
                        }
                }.apply(context);
                int i = flowState + 75;
                flowCounter = i % 128;
                if ((i % 2 != 0 ? 87 : 90) != 90) {
                        try {
                                int i1 = 13 / 0;
                                return;
                        } catch (Throwable e) {
                                throw e;
                        }
                }
        }

        /**
         * Reads the enabled field through currentSettings, falling back to a default SettingsData
         * when no instance exists.
         */
        static boolean isSecondaryFlagSet() {
                int i = flowState + 47;
                flowCounter = i % 128;
                boolean booleanValue;
                if ((i % 2 != 0 ? 0 : 1) != 1) {
                        booleanValue = currentSettings().enabled;
                        try {
                                ((SettingsStore) null).baseHashCode();
                        } catch (Throwable e) {
                                throw e;
                        }
                } else {
                        booleanValue = currentSettings().enabled;
                }
                return booleanValue;
        }

        /**
         * Loads the shared instance if needed and reports whether its count is above zero. Any
         * exception while loading, such as a failed decryption or a missing use count key, is
         * printed and answered with false.
         */
        static boolean hasRemainingUses(Context context) {
                int i = flowCounter + 53;
                flowState = i % 128;
                int i1 = i % 2 == 0 ? 1 : 0;
                positive: {
                        Throwable e;
                        failed: {
                                int uses;
                                try {
                                        if (i1 != 1) {
                                                if ((getInstance(context).remainingUses > 0 ? 47 : 99) != 99) {
                                                        break positive;
                                                }
                                                return false;
                                        }
                                        uses = getInstance(context).remainingUses;
                                } catch (Exception e2) {
                                        e = e2;
                                        break failed;
                                }
                                int i2;
                                try {
                                        try {
                                                int length = ((Object[]) null).length;
                                                i2 = uses > 0 ? 42 : 23;
                                        } catch (Exception e2) {
                                                e = e2;
                                                break failed;
                                        }
                                } catch (Throwable e2) {
                                        throw e2;
                                }
                                if (i2 != 42) {
                                        return false;
                                }
                                break positive;
                        }
                        e.printStackTrace();
                        return false;
                }
                int i2 = flowCounter + 7;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                return true;
        }

        /** Decodes an obfuscated string from the shared character table. */
        private static String decode(char key, int offset, int length) {
                int i2 = flowState + 93;
                flowCounter = i2 % 128;
                char[] cs = new char[length];
                int index = 0;
                while (true) {
                        if ((index < length ? 1 : 0) != 1) {
                                String s = new String(cs);
                                int i4 = flowCounter + 23;
                                flowState = i4 % 128;
                                if ((i4 % 2 == 0 ? 3 : 74) != 74) {
                                        try {
                                                int size = ((Object[]) null).length;
                                                return s;
                                        } catch (Throwable e) {
                                                throw e;
                                        }
                                }
                                return s;
                        }
                        int i4 = flowState + 85;
                        flowCounter = i4 % 128;
                        int i5 = i4 % 2;
                        // Each output char is the table char XOR index times xorKey XOR key, cut
                        // to 16 bits; at index 0 the product is 0, so only key applies to the
                        // first char.
                        cs[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ key);
                        index++;
                }
        }

        /**
         * Reads the debugMode field through currentSettings, with the same fallback as the other
         * getters.
         */
        static boolean isTertiaryFlagSet() {
                int i = flowCounter + 13;
                flowState = i % 128;
                boolean booleanValue;
                if ((i % 2 == 0 ? 1 : 0) != 1) {
                        booleanValue = currentSettings().debugMode;
                } else {
                        booleanValue = currentSettings().debugMode;
                        try {
                                int i1 = 27 / 0;
                        } catch (Throwable e) {
                                throw e;
                        }
                }
                return booleanValue;
        }

        /**
         * Loads the shared instance if needed. A load failure yields false rather than an
         * exception, and unlike hasRemainingUses nothing is printed.
         */
        static boolean isActivated(Context context) {
                int i = flowState + 55;
                flowCounter = i % 128;
                int i1 = i % 2;
                boolean activated;
                try {
                        activated = getInstance(context).activated;
                } catch (Exception e) {
                        return false;
                }
                int i2 = flowCounter + 21;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                return activated;
        }

        private static void writeToFile(SettingsStore store, Context context) throws IOException, JSONException {
                // The store becomes the shared instance before anything is written, so the getters
                // see the new values even if encryption or writing then fails.
                instance = store;
                JSONObject object = new JSONObject();
                object.put(decode('\0', 5, 14).intern(), store.remainingUses);
                object.put(decode('\ub02e', 19, 9).intern(), store.activated);
                Gson mapper = new Gson();
                ApiManager.SettingsData settings = store.settings;
                String s;
                // A null settings object is written as the JSON text null, which the constructor
                // later passes to Gson.
                if ((settings == null ? 0 : 1) != 1) {
                        s = mapper.toJson(JsonNull.INSTANCE);
                        int i1 = flowCounter + 33;
                        flowState = i1 % 128;
                        int i2 = i1 % 2;
                } else {
                        s = mapper.toJson(settings, settings.getClass());
                }
                // Settings go in as a string value, so reading them back takes a second parse by
                // Gson after JSONObject.
                object.put(decode('\0', 28, 8).intern(), s);
                // A field of random bytes, encoded by HmacUtils.encode, is added on every write;
                // the constructor never reads it back.
                object.put(decode('\uf44b', 52, 6).intern(), HmacUtils.encode(ByteParser.randomBytes(16, 32)));
                byte[] bytes = object.toString().getBytes(decode('\u3621', 0, 5).intern());
                // Uses the same derivation and label as the constructor, so both address the same
                // file.
                String fileName = HmacUtils.deriveName(getDeviceKey(context), decode('\0', 78, 13).intern());
                byte[] key = getFileKey(context);
                byte[] encrypted = new AesCipher(key).encrypt(bytes);
                // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file.
                OutputStream stream = context.openFileOutput(fileName, 0);
                stream.write(encrypted);
                // An IOException from write propagates to Editor.apply, which logs it.
                stream.close();
                int i1 = flowState + 3;
                flowCounter = i1 % 128;
                int i2 = i1 % 2;
        }

        /**
         * Reads collectSensors through currentSettings and returns false whenever it is true; a
         * null collectSensors throws from booleanValue.
         */
        static boolean isOptionalFlagOff() {
                int i = flowCounter + 45;
                flowState = i % 128;
                int i1 = i % 2;
                if ((!currentSettings().collectSensors.booleanValue() ? 1 : 0) != 1) {
                        return false;
                }
                int i2 = flowState + 19;
                flowCounter = i2 % 128;
                return (i2 % 2 != 0 ? 1 : 33) != 1;
        }

        /**
         * Loads the device key on the first call and caches it in deviceKey; every return passes
         * the cached array through HmacUtils.concat as its only part.
         */
        static byte[] getDeviceKey(Context context) {
                int i = flowCounter + 73;
                flowState = i % 128;
                if (i % 2 == 0) {
                        byte[] key = deviceKey;
                        int i1;
                        try {
                                int i2 = 31 / 0;
                                i1 = key == null ? 1 : 70;
                        } catch (Throwable e) {
                                throw e;
                        }
                        if (i1 == 70) {
                                return HmacUtils.concat(new byte[][]{deviceKey});
                        }
                } else if ((deviceKey == null ? 1 : 0) != 1) {
                        return HmacUtils.concat(new byte[][]{deviceKey});
                }
                int i1 = flowState + 29;
                flowCounter = i1 % 128;
                int i2 = i1 % 2;
                // A failure in loadDeviceKey propagates unchecked and leaves deviceKey null, so
                // the next call tries again.
                deviceKey = loadDeviceKey(context);
                return HmacUtils.concat(new byte[][]{deviceKey});
        }

        /**
         * The boxed Double is returned unchanged, so a null ratio in the settings reaches the
         * caller.
         */
        static Double getRatio() {
                int i = flowState + 35;
                flowCounter = i % 128;
                int i1 = i % 2;
                Double ratio = currentSettings().ratio;
                int i2 = flowState + 47;
                flowCounter = i2 % 128;
                int i3 = i2 % 2;
                return ratio;
        }

        /**
         * Lowers the stored count by one through Editor and stops at zero: a count of 1 becomes 0
         * and then stays 0, yet every call still rewrites the file.
         */
        static void consumeUse(Context context) {
                new Editor() {
                        @Override
                        final void edit(SettingsStore store) {
                                if (store.remainingUses > 0) {
                                        store.remainingUses--;
                                }
                        }
                }.apply(context);
                int i = flowState + 119;
                flowCounter = i % 128;
                if ((i % 2 != 0 ? 43 : 51) != 43) {
                        return;
                }
                try {
                        ((SettingsStore) null).baseHashCode();
                        return;
                } catch (Throwable e) {
                        throw e;
                }
        }

        /**
         * Unboxes frameCount, so a null value throws NullPointerException to the caller.
         */
        static int getFrameCount() {
                int i = flowState + 123;
                flowCounter = i % 128;
                int intValue;
                if ((i % 2 != 0 ? 0 : 1) != 0) {
                        intValue = currentSettings().frameCount.intValue();
                } else {
                        intValue = currentSettings().frameCount.intValue();
                        try {
                                ((SettingsStore) null).baseHashCode();
                        } catch (Throwable e) {
                                throw e;
                        }
                }
                return intValue;
        }

        /**
         * Builds the shared instance from disk on the first call only. A constructor failure
         * leaves instance null, so the next call tries again.
         */
        private static synchronized SettingsStore getInstance(Context context) {
                int i = flowCounter + 111;
                flowState = i % 128;
                if ((i % 2 == 0 ? 83 : 61) != 83) {
                        if (instance != null) {
                                return instance;
                        }
                } else {
                        SettingsStore current = instance;
                        try {
                                int i2 = 2 / 0;
                        } catch (Throwable e) {
                                throw e;
                        }
                        if (current != null) {
                                return instance;
                        }
                }
                instance = new SettingsStore(context);
                int i1 = flowCounter + 59;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                return instance;
        }

        /**
         * Unlike the other getters it reads instance directly and returns false when none exists,
         * logging nothing; an instance whose settings are null makes it throw.
         */
        static boolean shouldTrackUsage() {
                int i = flowCounter + 115;
                flowState = i % 128;
                if ((i % 2 == 0 ? 62 : 94) != 62) {
                        if (instance != null) {
                                return instance.settings.trackUsage;
                        }
                } else {
                        SettingsStore current = instance;
                        int i2;
                        try {
                                int length = ((Object[]) null).length;
                                i2 = current != null ? 74 : 7;
                        } catch (Throwable e) {
                                throw e;
                        }
                        if (i2 != 7) {
                                return instance.settings.trackUsage;
                        }
                }
                int i1 = flowCounter + 71;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                return false;
        }

        /**
         * Looks up the device key file under a name hashed from the package name, the value in
         * androidId and a decoded suffix. If that is absent it tries a name built only from the
         * package name and decoded strings, and if both are missing it generates random bytes.
         */
        private static byte[] loadDeviceKey(Context context) {
                try {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), decode('\0', 58, 10).intern());
                        String fileName = HmacUtils.hash(new StringBuilder().append(context.getPackageName()).append(androidId)
                                        .append(decode('\0', 68, 10).intern()).toString());
                        byte[] bs = null;
                        read: {
                                try {
                                        bs = AnalyticsEventUploader.readAppFile(context, fileName);
                                } catch (FileNotFoundException e) {
                                        break read;
                                }
                                int i = flowState + 61;
                                flowCounter = i % 128;
                                int i1 = i % 2;
                        }
                        if (bs == null) {
                                // The older name leaves out the value in androidId, so a key
                                // stored under it is copied to the current name below and found
                                // there on later loads.
                                String legacyName = HmacUtils.hash(new StringBuilder().append(context.getPackageName())
                                                .append(decode('\0', 58, 10).intern()).append(decode('\0', 68, 10).intern()).toString());
                                try {
                                        bs = AnalyticsEventUploader.readAppFile(context, legacyName);
                                        OutputStream stream = context.openFileOutput(fileName, 0);
                                        stream.write(bs);
                                        stream.close();
                                } catch (FileNotFoundException e) {
                                        // no key stored under the older name either
                                }
                        }
                        // Reached with null only when neither file exists; the new key is written
                        // under the current name so later loads find it.
                        if ((bs == null ? 54 : 61) != 61) {
                                int i = flowCounter + 87;
                                flowState = i % 128;
                                OutputStream stream;
                                if ((i % 2 == 0 ? 1 : 0) != 0) {
                                        bs = ByteParser.randomBytes(77, 32079);
                                        stream = context.openFileOutput(fileName, 1);
                                        stream.write(bs);
                                } else {
                                        bs = ByteParser.randomBytes(32, 128);
                                        stream = context.openFileOutput(fileName, 0);
                                        stream.write(bs);
                                }
                                stream.close();
                        }
                        return bs;
                } catch (Throwable thrown) {
                        // Checked exceptions such as IOException leave through rethrow without
                        // being declared on this method.
                        throw rethrow(thrown);
                }
        }

        /**
         * Decrypts and parses the state file. A missing file gives a use count of 0, default
         * settings and activated left false; any other failure, including a missing use count key
         * (getInt throws), is rethrown unchecked.
         */
        private SettingsStore(Context context) {
                try {
                        String fileName = HmacUtils.deriveName(getDeviceKey(context), decode('\0', 78, 13).intern());
                        byte[] key = getFileKey(context);
                        try {
                                byte[] decrypted = AnalyticsEventUploader.decryptAppFile(context, fileName, key);
                                String json = new String(decrypted, 0, decrypted.length, decode('\u3621', 0, 5).intern());
                                JSONObject object = new JSONObject(json);
                                this.remainingUses = object.getInt(decode('\0', 5, 14).intern());
                                activated = object.optBoolean(decode('\ub02e', 19, 9).intern());
                                // The null fallback makes a missing settings key lead to a default
                                // SettingsData below.
                                String settingsJson = object.optString(decode('\0', 28, 8).intern(), null);
                                if (settingsJson != null) {
                                        Object parsed = new Gson().fromJson(settingsJson, ApiManager.SettingsData.class);
                                        // Primitives.wrap returns a non-primitive class unchanged,
                                        // so this is a plain cast; the text null written for
                                        // absent settings parses to null here.
                                        settings = Primitives.wrap(ApiManager.SettingsData.class).cast(parsed);
                                        return;
                                }
                                settings = new ApiManager.SettingsData();
                                return;
                        } catch (FileNotFoundException e) {
                                this.remainingUses = 0;
                                settings = new ApiManager.SettingsData();
                                return;
                        }
                } catch (Throwable thrown) {
                        throw rethrow(thrown);
                }
        }

        /**
         * Fills the table and key that decode relies on; called from the static initialiser.
         */
        static void initStrings() {
                xorKey = -7458523272046968161L;
                encodedChars = new char[]{};
        }

        /** Rethrows any throwable without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
        }

        /** Loads the stored state, lets a subclass change it and writes it back. */
        abstract static class Editor {
                /**
                 * Private, so only code inside SettingsStore can subclass Editor.
                 */
                private Editor() {
                }

                /**
                 * Each call reads the file afresh rather than using the shared instance, so an
                 * edit starts from what is on disk. Any Exception from loading, editing or writing
                 * is logged; if writing fails after writeToFile has set instance, the shared
                 * instance holds the new values while the file keeps the old ones.
                 */
                final synchronized void apply(Context context) {
                        try {
                                SettingsStore store = new SettingsStore(context);
                                edit(store);
                                writeToFile(store, context);
                                return;
                        } catch (Exception e) {
                                ErrorLogger.log(e);
                                return;
                        }
                }

                /**
                 * Changes the freshly loaded store in place before it is written back.
                 */
                abstract void edit(SettingsStore store);
        }

        /**
         * Returns Object's identity hash through super.hashCode.
         */
        private int baseHashCode() {
                return super.hashCode();
        }
}
