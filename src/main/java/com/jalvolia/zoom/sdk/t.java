/*
 * Declares the native entry points of the PhoenixAndroid library, with Java wrappers that turn
 * their results into enum values, byte arrays and bitmap lists. Setup takes three steps in order:
 * prepareCache copies an asset tree into the app's cache directory, loadNativeLibrary loads the
 * library, and initialize passes the cache path to C and sets initialized. Setup can run on the
 * caller's thread through initialize, or in the background through InitTask. The synchronized
 * static methods share cachePath, libraryLoaded and initialized. Log text, paths and native keys
 * are built by decryptString from keyMask and keyChars.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

final class t implements ZoomEncryptStrings {

    private static native void A();

    public static native void B(int value);

    private static native void C(String key, String value);

    public static native void D(boolean enabled);

    private static native int E();

    private static native Object[] F();

    private static native int G();

    private static native int H();

    private static native int I();

    private static native Object[] J();

    private static native byte[] L(SerializableBitmap[] first, SerializableBitmap[] second, String key2, String upkey);

    private static native Object[][] M();

    private static native Object[] N();

    public static native void a(boolean enabled);

    public static native boolean b();

    public static native void c();

    public static native void d(boolean enabled);

    public static native boolean e();

    public static native void f(byte[] frame, boolean flag, int first, int second, int third, boolean otherFlag);

    public static native void g();

    public static native boolean h();

    public static native void i();

    public static native void j();

    public static native String k(int index);

    public static native void l(boolean enabled);

    public static native void m(boolean enabled);

    public static native void n(boolean enabled);

    public static native void o(int value);

    public static native void p(String key, String value);

    public static native void q(String value);

    static native byte[] r();

    public static native void s(String key, int value);

    public static native void t();

    public static native void u(String value);

    public static native void v(String value);

    public static native void w(String value);

    public static native void x(String value);

    public static native void y(String value);

    public static native void z(double value);

    /**
     * keyMask and keyChars are the only inputs of decryptString besides its arguments; initStatics
     * sets them.
     */
    private static long keyMask;
    private static char[] keyChars;
    /**
     * Decoded and interned once, when the class is initialized.
     */
    public static String versionTag;
    /**
     * Set true only at the end of a full initialize, after C has the cache path; reset clears it.
     */
    private static boolean initialized;
    /**
     * Stays false if System.loadLibrary fails, so a later loadNativeLibrary call tries again;
     * reset checks it before calling the native A.
     */
    private static boolean libraryLoaded = false;
    /**
     * Null until prepareCache finishes copying, and set back to null when the copied directory no
     * longer exists.
     */
    private static String cachePath = null;

    static {
        // Must come first, because decryptString reads the fields that initStatics sets.
        initStatics();
        versionTag = t.decryptString(336,(char)0,7).intern();
        initialized = false;
    }

    /**
     * prepareCache and loadNativeLibrary return early once their work is done, so running them
     * here off the main thread leaves the later initialize call with little more than the native
     * setup.
     */
    static final class InitTask extends ContextAsyncTask {

        InitTask(Context context) {
            super(context);
        }

        @Override
        protected final void onFinished() {
            try {
                // sanityCheck is true here, so the log at 371 is skipped; failures are dropped.
                initialize(appContext,true);
            } catch (Throwable unused) {
            }
        }

        @Override
        final void doWork() {
            try {
                prepareCache(appContext);
                loadNativeLibrary();
            } catch (Throwable unused) {
                // cancel(false) marks the task cancelled without interrupting its thread.
                cancel(false);
            }
        }
    }

    static FrameResult getTrackingStatus() {
        // The native int is used as an ordinal, so the enum order must match the native side; a
        // value outside the range throws ArrayIndexOutOfBoundsException.
        FrameResult trackingResult = FrameResult.values()[t.I()];
        return trackingResult;
    }

    /**
     * Reads the native expression state. The mapped value is not used; the neutral-expression
     * code is always returned.
     */
    static FaceResult mapExpression() {
        final ExpressionState expressionState = ExpressionState.values()[t.H()];
        FaceResult zoomResult = FaceResult.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING;
        switch (expressionState) {
            case SMILING:
                zoomResult = FaceResult.SHOULD_SHOW_STOP_SMILING_MESSAGE;
                break;
            case NEUTRAL:
                zoomResult = FaceResult.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
                break;
            case PROCESSING:
                zoomResult = FaceResult.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING;
                break;
            case NO_FACE_DETECTED:
                zoomResult = FaceResult.SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE;
                break;
        }
        return FaceResult.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
    }


    /**
     * Ordinal lookup, as in getTrackingStatus: G must return an index within StateCode.values().
     */
    static StateCode decodeStateCode() {
        StateCode codeResult = StateCode.values()[t.G()];
        return codeResult;
    }

    /**
     * Ordinal lookup: E must return an index within FaceFeedback.values().
     */
    static FaceFeedback decodeResultCode() {
        FaceFeedback feedbackResult = FaceFeedback.values()[t.E()];
        return feedbackResult;
    }

    /**
     * Each row of M's table holds byte arrays, and ByteParser turns each row into one list,
     * keeping row order; for example, 2 rows of 3 arrays give 2 lists. A cell that is not a byte[]
     * throws ClassCastException.
     */
    static ArrayList<ArrayList<SerializableBitmap>> loadConfigBlocks() {
        Object configTable[][] = M();
        ArrayList<ArrayList<SerializableBitmap>> packed = new ArrayList<ArrayList<SerializableBitmap>>();

        byte raw[][];
        for (int i = 0; i < configTable.length; i++) {
            raw = new byte[configTable[i].length][];
            for (int j = 0; j < configTable[i].length; j++) {
                raw[j] = (byte[]) configTable[i][j];
            }
            ArrayList<SerializableBitmap> packet = ByteParser.parse(raw);
            packed.add(packet);
        }

        return packed;
    }

    /**
     * An Object[] can't be cast to byte[][] as a whole, so each element is cast on its own; the
     * result keeps J's order.
     */
    static byte[][] loadKeyBlocks() {
        Object[] rawKeys = J();
        byte[][] keyBlocks = new byte[rawKeys.length][];
        int i = 0;

        while (i < rawKeys.length) {
            keyBlocks[i] = (byte[]) rawKeys[i];
            i++;
        }
        return keyBlocks;
    }

    /**
     * Same element-by-element cast, for the chunks that N returns.
     */
    static byte[][] getKeyBlocks() {
        Object[] keyChunks = N();
        byte[][] keys = new byte[keyChunks.length][];

        for (int i = 0; i < keyChunks.length; i++) {
            keys[i] = (byte[]) keyChunks[i];
        }

        return keys;
    }

    /**
     * Same element-by-element cast, for the chunks that F returns.
     */
    static byte[][] getConfigBlocks() {
        Object[] rawChunks = F();
        byte[][] parts = new byte[rawChunks.length][];
        for (int i = 0; i < rawChunks.length; i++) {
            parts[i] = (byte[]) rawChunks[i];
        }
        return parts;
    }

    /**
     * The native L takes arrays, so both lists are copied in order; an empty list gives a
     * zero-length array.
     */
    static byte[] mergeConfig(ArrayList<SerializableBitmap> cfg1, ArrayList<SerializableBitmap> cfg2, String key2, String upkey) {
        SerializableBitmap config1[] = new SerializableBitmap[cfg1.size()];
        SerializableBitmap config2[] = new SerializableBitmap[cfg2.size()];
        int i = 0;
        while (i < cfg1.size()) {
            config1[i] = cfg1.get(i);
            i++;
        }
        for (i = 0; i < cfg2.size(); i++) {
            config2[i] = cfg2.get(i);
        }

        byte[] rawConfig = L(config1, config2, key2, upkey);

        return rawConfig;
    }

    /**
     * Releases the native state, if the native library is loaded, and marks the SDK as not initialized.
     */
    static synchronized void reset() {
        // A is native and can only be bound after the library loads, which is why the flag is
        // checked first.
        if (libraryLoaded) {
            t.A();
        }
        initialized = false;
    }

    /**
     * Copies an asset file, or an asset directory recursively, to the given path.
     */
    private static synchronized void copyAssetsTo(AssetManager assetManager, String fromAssetPath, String toPath) throws IOException {
        // Opening a directory throws FileNotFoundException, so a null stream below marks
        // fromAssetPath as a directory.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath, AssetManager.ACCESS_STREAMING);
        } catch (FileNotFoundException unused) {

        }
        if (in == null) {
            // Creates the target directory, then recurses into each child, joining parent and
            // child with the same decoded separator on both paths.
            String[] names = assetManager.list(fromAssetPath);
            new File(toPath).mkdirs();
            for (int i = 0; i < names.length; i++) {
                String str = names[i];
                t.copyAssetsTo(assetManager, fromAssetPath + t.decryptString(246,(char)0xf4b,1).intern() + str, toPath + t.decryptString(246,(char)0xf4b,1).intern() + str);
            }
            return;
        }
        // File case: copies through a 2 MiB buffer (2097152 = 2 × 1024 × 1024) until read returns
        // -1 at end of stream.
        out = new BufferedOutputStream(new FileOutputStream(toPath));
        byte[] buffer = new byte[2097152];
        while (true) {
            int read = in.read(buffer);
            if (read <= 0) {
                break;
            }
            out.write(buffer, 0, read);
        }
        out.close();
        in.close();
    }

    /**
     * Prepares native Phoenix cache.
     *
     * @param context The app's context.
     * @throws SdkException Throws on failure.
     */
    private static synchronized void prepareCache(Context context) throws SdkException {
        try {
            // If the cached directory was removed, for example when the app cache is cleared, the
            // path is dropped so the copy runs again.
            if (cachePath == null || !new File(cachePath).exists()) {
                cachePath = null;
            }

            if (cachePath == null) {
                // The target is the cache directory, a separator and a decoded folder name; the
                // asset tree is copied under it with its own name.
                String path = context.getCacheDir().getPath() + t.decryptString(246,(char)0xf4b,1).intern() + t.decryptString(247,(char)0,16).intern();
                new File(path).mkdirs();
                AssetManager assetManager = context.getAssets();
                t.copyAssetsTo(assetManager, t.decryptString(263,(char)0,26).intern(), path + t.decryptString(246,(char)0xf4b,1).intern() + t.decryptString(263,(char)0,26).intern());
                // Assigned only after the copy returns, so a failed copy leaves cachePath null and
                // the next call retries.
                cachePath = path;
            }
        } catch (Throwable e) {
            // Every failure, checked or not, reaches the caller as an SdkException.
            throw new SdkException(t.decryptString(289,(char)0x724e,47).intern(), e);
        }
    }

    /**
     * Loads native library. Make sure this is called before any native function.
     */
    static synchronized void loadNativeLibrary() throws SdkException {
        if (!libraryLoaded) {
            try {
                // System.loadLibrary looks up the platform library file for this name, such as
                // libPhoenixAndroid.so on Android.
                System.loadLibrary("PhoenixAndroid");
                libraryLoaded = true;
            } catch (Throwable e) {
                Log.i(t.decryptString(38,(char)0xdde2,7).intern(), t.decryptString(215,(char)0,31).intern() + e.getMessage());
                throw new SdkException(e);
            }
        }
    }

    /**
     * Prepares the cache and loads the native library in the background, then initializes.
     */
    static synchronized void startInitTask(Context context) {
        // Uses the thread pool executor; since every setup step is synchronized on the class, the
        // task and a direct initialize call run their steps one at a time.
        new InitTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Checks native library status, prepares native Phoenix cache and goes to starting state.
     */
    static synchronized void initialize(Context context, boolean sanityCheck) throws SdkException {
        try {
            prepareCache(context);
            loadNativeLibrary();
            // When already initialized, the native setup is skipped, but the client info is sent
            // again on every call.
            if (initialized) {
                if (CryptoKeys.appToken != null) {
                    Context applicationContext = context.getApplicationContext();
                    ClientInfoRunnable runnable = new ClientInfoRunnable(applicationContext);
                    // The serial executor queues this run behind other tasks on the same executor.
                    new RunnableAsyncTaskAlt(runnable).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                }
                return;
            }
            // Logged only for direct calls; InitTask passes true.
            if (!sanityCheck) {
                Log.i(t.decryptString(38,(char)0xdde2,7).intern(), t.decryptString(45,(char)0,72).intern());
            }
        } catch (SdkException e) {
            // SdkExceptions are rethrown unchanged, with an extra log line when the cause is
            // illegal access.
            if (e.causedByIllegalAccess()) {
                Log.i(t.decryptString(38,(char)0xdde2,7).intern(), t.decryptString(117,(char)0,61).intern());
            }
            throw e;
        } catch (Throwable cause) {
            // Any other throwable is recorded through ErrorLogger, logged and wrapped as an
            // SdkException.
            ErrorLogger.log(cause);
            Log.i(t.decryptString(38,(char)0xdde2,7).intern(), t.decryptString(178,(char)0xf314,37).intern());
            throw new SdkException(cause);
        }
        // Runs only after prepareCache has succeeded, so C receives a non-null cache path under
        // the decoded key.
        t.C(t.decryptString(0,(char)0,38).intern(), cachePath);
        // Set before SerializableBitmap.c() runs, so a throw from c() still leaves the SDK marked
        // initialized.
        initialized = true;
        SerializableBitmap.c();

        // Client info is sent only when an app token has been set.
        if (CryptoKeys.appToken != null) {
            Context applicationContext = context.getApplicationContext();
            ClientInfoRunnable runnable = new ClientInfoRunnable(applicationContext);
            new RunnableAsyncTaskAlt(runnable).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Called from the static initializer before any string is decoded.
     */
    static void initStatics() {
        keyMask = -4981929246577870747L;
        keyChars = new char[]{};
    }

    /**
     * Decodes a string from the static character table.
     *
     * @param offset   The offset, within the character table, of the first character.
     * @param baseChar The character mixed into every decoded character.
     * @param length   The number of characters to decode.
     */
    private static String decryptString(int offset, char baseChar, int length) {
        // Output char i is keyChars[offset+i] XOR (i × keyMask) XOR baseChar, computed as a long
        // and cut to its low 16 bits by the char cast; at i = 0 the product is 0, so the first
        // char is keyChars[offset] XOR baseChar. offset + length must not exceed keyChars.length,
        // or indexing throws.
        char[] rawData = new char[length];
        for (int i = 0; i < length; i++) {
            rawData[i] = (char) (keyChars[offset + i] ^ i * keyMask ^ baseChar);
        }
        String resultString = new String(rawData);

        return resultString;
    }

}
