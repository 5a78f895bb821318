package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the SDK: initialisation and the customization the session screens read.
 */
public final class ZoomSDK {
    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    static final class Settings {
        /** Whether the preview listens to the engine's expression messages. */
        boolean messagesEnabled = true;
    }

    private static final String SDK_VERSION = "1.0";

    /** Set by initialize(); null until a ZoomCustomization could be built. */
    static ZoomCustomization customization;
    static ZoomCustomization defaults;
    static ZoomUiCustomization currentCustomization = new ZoomUiCustomization();
    static ZoomUiCustomization alternateCustomization = new ZoomUiCustomization();
    static boolean alternateCustomizationActive = false;
    static boolean skipLightModeDetection = false;
    static boolean useDefaultBackgroundAlpha = false;
    static final Settings settings = new Settings();

    private ZoomSDK() {
    }

    /**
     * Initialises the SDK with the app's device key: the default customization, the engine, the
     * lockout and status files, then the configuration from the SDK's server. The callback gets
     * the outcome on the main thread; any step that cannot run reports false.
     */
    public static void initialize(Context context, String deviceKey, final InitializeCallback callback) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        CryptoKeys.clientKey = deviceKey;
        try {
            if (customization == null) {
                customization = new ZoomCustomization();
                defaults = new ZoomCustomization();
            }
            t.startInitTask(appContext);
            LockoutTracker.initialize(appContext);
            SessionStatusHistory.init(appContext);
            ApiManager.getInstance(appContext).fetchConfig(appContext, new ApiManager.ResultCallback() {
                @Override
                public void onResult(final ApiManager.FetchResult result) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompletion(result != null && result.success);
                        }
                    });
                }
            });
        } catch (Throwable error) {
            ErrorLogger.log(error);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(false);
                }
            });
        }
    }

    /** The look of the session screens from the next session on. */
    public static void setCustomization(ZoomCustomization zoomCustomization) {
        customization = zoomCustomization;
    }

    static boolean isAlternateCustomizationActive() {
        return alternateCustomizationActive;
    }

    /** Whether the app gave a logo of its own. */
    static boolean hasCustomLogo() {
        return defaults != null && customization != null
                && customization.overlayCustomization.logoResId != defaults.overlayCustomization.logoResId;
    }

    static String getSdkVersion() {
        return SDK_VERSION;
    }
}
