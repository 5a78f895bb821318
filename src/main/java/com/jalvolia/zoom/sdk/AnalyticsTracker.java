package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvolia.zoom.sdk.libs.CharMixer;

final class AnalyticsTracker implements ZoomEncryptStrings {
    // Opaque branch counters; they only steer the trap branches below.
    private static int mixCounter = 0;
    private static int mixState = 1;
    private static boolean sessionActive = false;
    private static long sessionStartTime = -1;
    private static char keyChar = 0;
    private static int keyInt = 0;
    private static long keyLong = 0;

    static {
        initKeys();
        int step = mixCounter + 91;
        mixState = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            try {
                int trap = 30 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    private static boolean isRuntimeValid() {
        int step = mixState + 51;
        mixCounter = step % 128;
        int parity = step % 2;
        boolean isReady = SettingsStore.isTertiaryFlagSet();
        int next = mixCounter + 7;
        mixState = next % 128;
        if ((next % 2 == 0 ? 52 : 19) != 52) {
            return isReady;
        }
        try {
            int length = ((Object[]) null).length;
            return isReady;
        } catch (Throwable error) {
            throw error;
        }
    }

    static void startSession(Context context, String eventName) {
        int step = mixState + 49;
        mixCounter = step % 128;
        int parity = step % 2;
        if ((isRuntimeValid() ? 0 : 1) == 0) {
            ApiManager.getInstance(context);
        }
        if ((sessionActive ? 0 : 1) == 0) {
            sendEvent(decrypt("", "", "", '\u0000', 60306572).intern(), null);
            sessionActive = false;
            sessionStartTime = -1;
        }
        if (isRuntimeValid()) {
            int checkStep = mixCounter + 51;
            mixState = checkStep % 128;
            int trapFlag = checkStep % 2 == 0 ? 1 : 0;
            ApiManager.getInstance(context);
            if (trapFlag == 1) {
                try {
                    int trap = 41 / 0;
                } catch (Throwable error) {
                    throw error;
                }
            }
            int endStep = mixCounter + 47;
            mixState = endStep % 128;
            int endParity = endStep % 2;
        }
        sessionActive = true;
        sessionStartTime = System.currentTimeMillis();
        sendEvent(decrypt("", "", "", '\u237f', -2018518073).intern(), null);
        sendEvent(eventName, null);
    }

    static void endSession(String eventName) {
        int step = mixState + 57;
        mixCounter = step % 128;
        int parity = step % 2;
        sendEvent(eventName, null);
        sendEvent(decrypt("", "", "", '\u0000', 60306572).intern(), null);
        sessionActive = false;
        sessionStartTime = -1;
        int next = mixCounter + 5;
        mixState = next % 128;
        int nextParity = next % 2;
    }

    // Decodes an obfuscated string literal.
    private static String decrypt(String state, String data, String key, char stateMask, int keyOffset) {
        Object keyObj = key;
        Object dataObj = data;
        Object stateObj = state;
        int step = mixState + 67;
        mixCounter = step % 128;
        int parity = step % 2;
        int index = 0;
        if (parity != 0) {
            try {
                int trap = 96 / 0;
            } catch (Throwable error) {
                throw error;
            }
            if (key != null) {
                keyObj = key.toCharArray();
            }
        } else if ((key != null ? 54 : 14) != 14) {
            keyObj = key.toCharArray();
        }
        char[] keyChars = (char[]) keyObj;
        if (data != null) {
            int dataStep = mixCounter + 123;
            mixState = dataStep % 128;
            if ((dataStep % 2 == 0 ? 0 : 1) != 1) {
                dataObj = data.toCharArray();
                try {
                    int trap = 57 / 0;
                } catch (Throwable error) {
                    throw error;
                }
            } else {
                dataObj = data.toCharArray();
            }
        }
        char[] dataChars = (char[]) dataObj;
        if ((state != null ? 53 : 92) != 92) {
            int stateStep = mixState + 39;
            mixCounter = stateStep % 128;
            int stateParity = stateStep % 2;
            stateObj = state.toCharArray();
        }
        char[] stateChars = (char[]) ((char[]) stateObj).clone();
        char[] keyCopy = (char[]) keyChars.clone();
        stateChars[0] = (char) (stateMask ^ stateChars[0]);
        keyCopy[2] += (char) keyOffset;
        int length = dataChars.length;
        char[] result = new char[length];
        while (index < length) {
            int loopStep = mixCounter + 97;
            mixState = loopStep % 128;
            int loopParity = loopStep % 2;
            CharMixer.mix(stateChars, keyCopy, index);
            result[index] = (char) (int) (dataChars[index] ^ stateChars[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
            index++;
            int endStep = mixCounter + 121;
            mixState = endStep % 128;
            int endParity = endStep % 2;
        }
        return new String(result);
    }

    static void initKeys() {
        keyChar = (char) 28473;
        keyInt = 0;
        keyLong = 0;
    }

    static void sendEvent(String eventType, String message) {
        int step = mixState + 111;
        mixCounter = step % 128;
        int parity = step % 2;
        if (!isRuntimeValid()) {
            return;
        }
        ApiManager cachedInstance = ApiManager.getCachedInstance();
        if (cachedInstance == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String timestamp = Long.toString(currentTimeMillis);
        String sessionId;
        if ((sessionActive ? 27 : 35) != 35) {
            sessionId = Long.toString(sessionStartTime);
        } else {
            sessionId = decrypt("", "", "", '\ud5e6', 0).intern();
            int idStep = mixState + 59;
            mixCounter = idStep % 128;
            int idParity = idStep % 2;
        }
        AnalyticsEventUploader analyticsEventUploader = new AnalyticsEventUploader(cachedInstance, message, eventType, currentTimeMillis, sessionId, timestamp);
        new RunnableAsyncTaskAlt(analyticsEventUploader).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }
}
