package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.io.File;

final class CacheHelper {
    public int lowerBound;
    public int upperBound;

    CacheHelper() {}

    private static synchronized CachedPayload loadCachedFile(Context context) {
        File[] cachedFiles = context.getCacheDir().listFiles();
        CachedPayload payload = null;

        if (cachedFiles != null) {
            for (File cachedFile : cachedFiles) {
                String fileName = cachedFile.getName();
                if (fileName.startsWith("")) {
                    try {
                        byte[] key = deriveCacheKey(context, fileName);
                        byte[] data = AnalyticsEventUploader.decryptFile(cachedFile, key);
                        payload = CachedPayload.fromBytes(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cachedFile.delete();
                    }
                    break;
                }
            }
        }
        return payload;
    }

    private static byte[] deriveCacheKey(Context context, String fileName) {
        return HmacUtils.deriveKey(SettingsStore.getDeviceKey(context), "" + fileName);
    }

    static boolean isAvailable() {
        return SettingsStore.isPrimaryFlagSet();
    }

    CacheHelper(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    enum SessionStatus {
        USER_CANCELLED,
        USER_FAILED,
        USER_WAS_SUCCESSFUL,
        USER_TIMED_OUT,
        SESSION_CONTEXT_SWITCH;

    }

    static final class DeferredTaskLauncher extends ApiManager.FetchListener {
        private final Context appContext;
        private final CachedPayload cacheFile;

        DeferredTaskLauncher(Context context, CachedPayload cacheFile) {
            this.appContext = context.getApplicationContext();
            this.cacheFile = cacheFile;
        }

        @Override
        public final void onSuccess() {
            (new CacheHelper.CacheLoadTask(this.appContext)).execute(new Void[0]);
        }

        @Override
        public final void onFailure() {
            (new CacheHelper.CacheWriteTask(this.appContext, this.cacheFile)).execute(new Void[0]);
        }
    }

    static final class CacheWriteTask extends ContextAsyncTask {
        private CachedPayload payload;

        CacheWriteTask(Context context, CachedPayload payload) {
            super(context);
            this.payload = payload;
        }

        @Override
        final void doWork() {
            byte[] randomBytes = ByteParser.randomBytes(22, 22);
            String fileName = "" + HmacUtils.encode(randomBytes);
            File cacheFile = new File(this.appContext.getCacheDir(), fileName);

            try {
                byte[] payload = this.payload.toBytes();
                byte[] cacheKey = CacheHelper.deriveCacheKey(this.appContext, fileName);
                AnalyticsEventUploader.encryptToFile(cacheFile, cacheKey, payload);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.payload = null;
        }
    }

    static final class CacheLoadTask extends ContextAsyncTask {
        CacheLoadTask(Context context) {
            super(context);
        }

        @Override
        final void doWork() {
            Context context = this.appContext.getApplicationContext();
            CachedPayload payload = CacheHelper.loadCachedFile(context);
            if (payload != null) {
                context = context.getApplicationContext();
                Runnable sender = new CachedPayloadSender(context, payload, true);
                Thread thread = new LowPriorityThread(sender);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            }
        }
    }
}
