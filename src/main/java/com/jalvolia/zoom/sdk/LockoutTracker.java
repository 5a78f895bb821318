/*
 * Tracks failed attempts as millisecond timestamps and decides whether a lockout is in force.
 * initialize must run before anything else: it creates the attempt list, reads the package name
 * and a secure device setting, and loads the saved state. registerAttempt, recordAttempt,
 * removeLastAttempt, recordFailures and pruneAttempts change the list and then call saveAsync,
 * which writes the whole state on a background thread as encrypted JSON. getLockoutTime and
 * isLockedOut prune the list to a time window and turn a burst of attempts into a lockout end
 * time.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LockoutTracker implements ZoomEncryptStrings {
  // region obfuscated key values
  private static long keySeed;
  private static char[] keyChars;

  static {
    initKeys();
  }

  static void initKeys() {
    keySeed = 5846317361151094320L;
    keyChars = new char[]{};
  }

  /**
   * Decodes an embedded string from the key table.
   */
  private static String decode(int offset, char key, int length) {
    mutationSeed = (mutationState + 0x75) % 0x80;
    char[] chars = new char[length];
    int index = (mutationSeed % 2 != 0) ? 1 : 0;
    for (; index < length; index++) {
      chars[index] = (char) (keyChars[offset + index] ^ index * keySeed ^ key);
    }
    String s = new String(chars);
    mutationState = (mutationSeed + 0x4f) % 0x80;
    if (mutationState % 2 == 0) {
      // Integrity check: throws NullPointerException on this path
      int length2 = ((Object[]) null).length;
    }
    return s;
  }
  // endregion

  private static int mutationState = 0x01;
  private static int mutationSeed = ((mutationState + 0x61) % 0x80);
  private static boolean initialized = false;
  /**
   * Attempt timestamps in milliseconds, oldest at the head and newest at the tail; it is null
   * until initialize runs, so every method that touches it needs initialize to have run first.
   */
  private static LinkedList<Long> attemptTimes;
  /**
   * Start of the current lockout in milliseconds, or 0 when none has begun; it is persisted and
   * reloaded along with the list.
   */
  private static long lastAttemptTime;
  /**
   * Set by pruneAttempts and persisted; initialize sets it to false and then loads the saved value
   * over it.
   */
  private static boolean locked;
  /**
   * Set by initialize, and together with secureSetting it feeds both the cache file name and the
   * file key.
   */
  private static String packageName = "";
  private static String secureSetting = "";
  /**
   * True only when loadState read the saved file successfully; recordFailures then adds nothing.
   */
  private static boolean loadedFromDisk = false;
  // Default false
  static boolean timeoutExtended = false;
  private static final long FIVE_MINUTES = 300000;

  /**
   * Each call starts its own minimum-priority thread that writes the full state; with a null
   * context nothing is written.
   */
  private static void saveAsync(Context context) {
    mutationState = (mutationSeed + 0x2d) % 0x80;
    if (context != null) {
      Thread lockoutLogTask = new Thread(new LockoutLogTask(context));
      lockoutLogTask.setPriority(Thread.MIN_PRIORITY);
      lockoutLogTask.start();
      mutationSeed = (mutationState + 0x4d) % 0x80;
      return;
    }
    mutationSeed = (mutationState + 0x09) % 0x80;
    int offset;
    int length;
    if (mutationSeed % 2 != 0) {
      decode(84, '\u0b15', 42).intern();
      offset = 40;
      length = 79;
    } else {
      decode(10, '\u0b15', 7).intern();
      offset = 103;
      length = 47;
    }
    decode(offset, '\ucb9c', length).intern();
  }

  /**
   * Removes all attempts older than the timeout window before the latest attempt,
   * starts a lockout when too many attempts remain, and returns the time the lockout ends.
   * @param context
   * @return End of the lockout as a timestamp in milliseconds, or 0 if there is none.
   */
  static long getLockoutTime(Context context) {
    mutationSeed = (mutationState + 0x03) % 0x80;
    if (!attemptTimes.isEmpty()) {
      long numberOfAttempts = attemptTimes.size();
      // The newest stored attempt is the reference point, not the clock, so pruning depends only
      // on the stored timestamps.
      long now = attemptTimes.peekLast();
      long defaultTimeout = FIVE_MINUTES;
      if (timeoutExtended) {
        // Timeout is doubled when extended
        defaultTimeout *= 2;
      }
      // Example: with the newest attempt at 1,000,000 ms and the normal window, the cutoff is
      // 700,000, and every earlier attempt is dropped from the head; this relies on the list being
      // in ascending order.
      long fiveMinutesAgo = now - defaultTimeout;
      while (!attemptTimes.isEmpty() && attemptTimes.peekFirst() < fiveMinutesAgo) {
        mutationState = (mutationSeed + 0x3b) % 0x80;
        attemptTimes.removeFirst();
      }

      long initialAttemptsMax = 12;
      if (timeoutExtended) {
        mutationSeed = (mutationState + 0x09) % 0x80;
        if (mutationSeed % 2 != 0) {
          // Integrity check: throws NullPointerException on this path
          ((LockoutTracker) null).superHashCode();
        }
      } else {
        initialAttemptsMax = 10;
      }

      // Too many attempts: the lockout starts at the latest attempt
      if (attemptTimes.size() >= initialAttemptsMax) {
        lastAttemptTime = now;
        attemptTimes.clear();
      }
      // The size is compared with the size before pruning, so the state is saved only when pruning
      // or a lockout changed the list.
      boolean wasCacheSizeChanged = (attemptTimes.size() != numberOfAttempts);
      if (wasCacheSizeChanged) {
        mutationState = (mutationSeed + 0x77) % 0x80;
        if (mutationState % 2 == 0) {
          saveAsync(context);
          int length = ((Object[]) null).length;
        } else {
          saveAsync(context);
        }
      }
    }

    if (lastAttemptTime != 0) {
      mutationSeed = (mutationState + 0x05) % 0x80;
      if ((mutationSeed % 2) != 0) {
        return lastAttemptTime % FIVE_MINUTES;
      } else {
        // Example: a lockout started at 1,000,000 ms ends at 1,300,000 ms; this length stays five
        // minutes even when the window is extended.
        return lastAttemptTime + FIVE_MINUTES;
      }
    } else {
      return 0;
    }
  }

  /**
   * Hashed from the same inputs as the file key, so writeState and loadState use the same file
   * name as long as the package name and the setting stay the same.
   */
  private static String getCacheFileName() {
    // Cache file name is derived from the package name and the device setting
    String md5Hash = HmacUtils.hash(packageName + secureSetting + decode(199, '\u4c84', 21).intern());
    mutationSeed = (mutationState + 0x1d) % 0x80;
    if (mutationSeed % 2 == 0) {
      return md5Hash;
    }
    ((LockoutTracker) null).superHashCode();
    return md5Hash;
  }

  /**
   * Replaces the most recent attempt with one at the current time.
   *
   * @param context Application context
   */
  static void recordAttempt(Context context) {
    mutationState = (mutationSeed + 0x4d) % 0x80;
    if (!initialized) {
      mutationSeed = (mutationState + 0x1f) % 0x80;
      if (mutationSeed % 2 != 0) {
        // Integrity check: throws ArithmeticException on this path
        int trap = 96 / 0;
      }
      return;
    }
    // Dropping the tail first keeps the count unchanged, so this refreshes the newest attempt
    // rather than adding one; with an empty list one attempt is simply added.
    if (!attemptTimes.isEmpty()) {
      attemptTimes.removeLast();
    } else {
      decode(10, '\u0b15', 7).intern();
      decode(17, '\u2b47', 24).intern();
    }
    if (initialized) {
      attemptTimes.add(new Date().getTime());
      saveAsync(context);
    }
  }

  /**
   * Initializes state tracking from disk.
   *
   * @param context Application context
   */
  static void initialize(Context context) {
    mutationSeed = (mutationState + 0x73) % 0x80;
    if (mutationSeed % 2 != 0) {
      // Integrity check: throws ArithmeticException on this path
      int trap = 65 / 0;
    }
    // Runs once; later calls return here and keep the state already in memory.
    if (initialized) return;
    attemptTimes = new LinkedList<>();
    lastAttemptTime = 0;
    locked = false;
    packageName = context.getPackageName();
    // The value read here is mixed into both the file name and the file key.
    secureSetting = Settings.Secure.getString(context.getContentResolver(), decode(0, '\0', 10).intern());
    // Reads the saved list, lockout start and locked flag over the defaults just set; the result
    // decides whether recordFailures may seed attempts.
    loadedFromDisk = loadState(context);
    initialized = true;
    mutationState = (mutationSeed + 0x6d) % 0x80;
  }

  /**
   * Adds 'count' number of failed attempts simultaneously
   *
   * @param context Application context
   * @param count   # of failed attempts
   */
  static void recordFailures(Context context, int count) {
    mutationState = (mutationSeed + 0x09) % 0x80;
    if (mutationState % 2 == 0) {
      // Integrity check: throws ArithmeticException on this path
      int trap = 81 / 0;
    }
    // Seeding happens only when no saved state was read, so restored history is not added to.
    if (loadedFromDisk) return;
    if (count > 0) {
      AnalyticsTracker.sendEvent(decode(41, '\u953d', 37).intern(), null);
      // All count entries share one timestamp, so they fall in the same window and expire
      // together; for example, count 3 at time t adds t three times.
      long time = new Date().getTime();
      for (int i = 0; i < count; i++) {
        mutationState = (mutationSeed + 0x6f) % 0x80;
        attemptTimes.add(time);
        mutationSeed = (mutationState + 0x0f) % 0x80;
      }
      saveAsync(context);
    }
  }

  static void writeState(File dir) throws UnsupportedEncodingException, JSONException {
    JSONObject jsonContainer = new JSONObject();
    JSONArray attempts = new JSONArray();
    mutationState = (mutationSeed + 0x5b) % 0x80;
    // Attempts are written in list order, and loadState sorts them again when it reads them.
    for (long attemptTime : attemptTimes) {
      mutationState = (mutationSeed + 0x31) % 0x80;
      attempts.put(attemptTime);
    }
    jsonContainer.put(decode(155, '\0', 12).intern(), attempts);
    jsonContainer.put(decode(167, '\uc408', 15).intern(), lastAttemptTime);
    jsonContainer.put(decode(182, '\u77ea', 11).intern(), locked);
    // A fresh random 16-byte value is stored with each write, so the plaintext differs even when
    // the tracked state does not.
    jsonContainer.put(decode(193, '\0', 6).intern(), HmacUtils.encode(ByteParser.randomBytes(16, 0x80)));
    byte[] keyBytes = getFileKey();
    // The file goes in the directory the caller gives; LockoutLogTask passes the cache directory,
    // which is where loadState looks.
    File fileName = new File(dir, getCacheFileName());
    byte[] encrypted = jsonContainer.toString().getBytes(decode(150, '\u6416', 5).intern());
    AnalyticsEventUploader.encryptToFile(fileName, keyBytes, encrypted);
  }

  /**
   * @return False if there's a problem loading the state from disk
   */
  private static boolean loadState(Context context) {
    // Stays true only if the whole file was decrypted and parsed; both catch paths return false.
    boolean deletedState = true;
    JSONObject json;
    try {
      byte[] keyBytes = getFileKey();
      File file = new File(context.getCacheDir(), getCacheFileName());
      byte[] encrypted = AnalyticsEventUploader.decryptFile(file, keyBytes);
      String str = new String(encrypted, 0, encrypted.length, decode(150, '\u6416', 5).intern());
      json = new JSONObject(str);

      // The list is cleared only after the file has been decrypted and parsed, so a missing or
      // unreadable file leaves the empty list from initialize.
      attemptTimes.clear();
      JSONArray jsonArray = json.optJSONArray(decode(155, '\0', 12).intern());
      if (jsonArray != null) {
        mutationState = (mutationSeed + 0x15) % 0x80;
        for (int i = (mutationState % 2 == 0 ? 1 : 0); i < jsonArray.length(); i++) {
          mutationSeed = (mutationState + 0x05) % 0x80;
          attemptTimes.add(jsonArray.getLong(i));
        }

        // Sorting restores the ascending order that the head pruning in getLockoutTime relies on.
        Collections.sort(attemptTimes);
      }

      // Missing keys fall back to no lockout and not locked.
      lastAttemptTime = json.optLong(decode(167, '\uc408', 15).intern(), 0L);
      locked = json.optBoolean(decode(182, '\u77ea', 11).intern(), false);
    } catch (FileNotFoundException e) {
      return false;
    } catch (Exception e) {
      deletedState = false;
      String tag = decode(10, '\u0b15', 7).intern();
      StringBuilder builder = new StringBuilder().append(decode(78, '\u5058', 24).intern());
      String message = e.getMessage();
      if (message == null) {
        message = "Unknown Error";
      } else {
        mutationState = (mutationSeed + 0x17) % 0x80;
      }
      String log = builder.append(message).append(decode(102, '\0', 1).intern())
          .append(e.getStackTrace())
          .toString();
      Log.e(tag, log);
    }
    return deletedState;
  }

  /**
   * Prunes the tracked attempts to the 3 most recent, and sets status to locked.
   *
   * @param context Application context
   */
  static void pruneAttempts(Context context) {
    // Runs only while unlocked, so the trim and the save happen once until the flag is reset.
    if (!locked) {
      mutationState = (mutationSeed + 0x23) % 0x80;
      locked = true;
      // removeFirst drops the oldest entries and leaves the 3 newest; for example, 7 attempts lose
      // the first 4.
      while (attemptTimes.size() > 3) {
        mutationState = (mutationSeed + 0x09) % 0x80;
        attemptTimes.removeFirst();
        if (mutationState % 2 == 0) {
          int length = ((Object[]) null).length;
        }
      }
      saveAsync(context);
    }
  }

  static void registerAttempt(Context context) {
    mutationState = (mutationSeed + 0x5f) % 0x80;
    if (mutationState % 2 == 0) {
      // Integrity check: throws ArithmeticException on this path
      int trap = 30 / 0;
    }
    if (!initialized) {
      mutationState = (mutationSeed + 0x57) % 0x80;
      if (mutationState % 2 != 0) {
        return;
      }
      int trap = 85 / 0;
      return;
    }
    // Appends the current time as the newest attempt; it only counts toward a lockout the next
    // time getLockoutTime runs.
    attemptTimes.add(new Date().getTime());
    saveAsync(context);
  }

  static void removeLastAttempt(Context context) {
    mutationSeed = (mutationState + 0x69) % 0x80;
    if (mutationSeed % 2 != 0) {
      // Integrity check: throws ArithmeticException on this path
      int trap = 70 / 0;
    }
    if (!initialized) {
      mutationSeed = (mutationState + 0x3f) % 0x80;
      return;
    }
    // With an empty list nothing is removed and nothing is saved.
    if (!attemptTimes.isEmpty()) {
      attemptTimes.removeLast();
      saveAsync(context);
      return;
    }
    decode(10, '\u0b15', 7).intern();
    decode(17, '\u2b47', 24).intern();
    mutationSeed = (mutationState + 0x5f) % 0x80;
    if (mutationSeed % 2 != 0) {
      int trap = 54 / 0;
    }
  }

  /**
   * Derives the file key from the package name and the device setting
   */
  private static byte[] getFileKey() {
    String rawKey = packageName + secureSetting + decode(220, '\0', 11).intern();
    byte[] keyBytes = HmacUtils.deriveKey(rawKey);
    mutationSeed = (mutationState + 0x29) % 0x80;
    return keyBytes;
  }

  static boolean isLockedOut(Context context) {
    mutationSeed = (mutationState + 0x39) % 0x80;
    // getLockoutTime may also prune the list, start a lockout and save, so this check has side
    // effects.
    long lockoutTime = getLockoutTime(context);
    if (lockoutTime > 0) {
      long now = new Date().getTime();
      // The user is locked out while the clock is before the end time; a value of 0 from
      // getLockoutTime means no lockout.
      if (now < lockoutTime) {
        mutationState = (mutationSeed + 0x6f) % 0x80;
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Background task to write lockout state to disk
   */
  static final class LockoutLogTask implements Runnable {

    /**
     * A weak reference, so a pending write does not keep the context alive; if the context was
     * collected, the write is skipped.
     */
    private WeakReference<Context> contextRef;

    LockoutLogTask(Context c) {
      // The application context is stored instead of the caller's, so an activity passed in is not
      // retained.
      Context context = c.getApplicationContext();
      contextRef = new WeakReference<>(context);
    }

    @Override
    public void run() {
      Context context = contextRef.get();
      if (context == null) {
        return;
      }
      try {
        File cacheDir = context.getCacheDir();
        // This is the same directory loadState reads, so the written file is the one found on the
        // next initialize.
        writeState(cacheDir);
      } catch (Exception e) {
        String tag = "ZoomSDK";
        String s = "Lockout logging failed: ";
        StringBuilder builder = new StringBuilder(s);
        String message = e.getMessage();
        if (message == null) {
          message = "Unknown Error";
        }
        Log.e(tag, builder.append(message).toString());
      }
    }
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
