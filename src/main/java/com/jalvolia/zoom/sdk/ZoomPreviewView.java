/*
 * Base for camera previews. create picks a preview subclass from the fallback flag, API level and
 * device model, sends an AnalyticsTracker event tied to the branch taken, and adds the preview's
 * view full-size and centred in rootView. Static state is shared by every instance:
 * loadCameraConfig caches cameraConfig and derives aspectRatio from it. attachView links a weakly
 * held FrameSource to two listeners, each of which fires its abstract hook at most once.
 * Subclasses supply the view, lifecycle, touch, torch and capture behaviour.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

abstract class ZoomPreviewView implements ZoomEncryptStrings {
    private static long seed;
    private static char[] encodedChars;
    private static int opCounterB = 1;
    /**
     * Holds null until attachView runs, so get() may return null; the weak reference keeps the
     * preview from holding the frame source alive.
     */
    protected WeakReference<FrameSource> previewRef = new WeakReference<>(null);
    private final FrameSource.FaceListener faceListener;
    static float zoomLevel = 0f;
    static String label = "";
    static boolean useFallback = false;
    private final FrameSource.MessageListener messageListener;
    private static CacheHelper cameraConfig;
    static float aspectRatio = 1.70f;
    private static int opCounterA;

    static {
        // Must precede any decodeString call, since it fills seed and encodedChars.
        initStatics();
        opCounterA = (opCounterB + 125) % 128;
    }

    ZoomPreviewView() {
        faceListener = new FaceCallback() {
            // Never reset, so onMessageReady fires once per instance, on the first feedback other
            // than FACE_NOT_FOUND, even across later attachView calls.
            private Boolean handled = false;

            @Override
            public final void onFrameResult(FrameResult result, FaceFeedback feedback) {
                if (!handled && feedback != FaceFeedback.FACE_NOT_FOUND) {
                    handled = true;
                    onMessageReady();
                }
            }
        };
        messageListener = new AbstractFaceListener() {
            // The same one-shot rule applies here: onFaceFound fires on the first result other
            // than SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING.
            private Boolean handled = false;

            @Override
            public final void onResult(FaceResult result) {
            if (!handled && result != FaceResult.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING){
                    handled = true;

                    onFaceFound();
                }
            }
        };
    }

    protected abstract void onFaceFound();
    abstract void takePicture(Camera.PictureCallback callback);
    abstract void onStart();
    abstract void setTorch(boolean isEnabled);
    public abstract void onResume();
    public abstract View getView();
    abstract void onTouch(MotionEvent event, ViewGroup parentView);
    abstract void onStop();
    protected abstract void onMessageReady();
    static synchronized CacheHelper getCameraConfig() {
        opCounterB = (opCounterA + 109) % 128;
        return cameraConfig;
    }

    // The preview surface flag is only queried; the result is always false
    private static Boolean shouldUseFallback() {
        opCounterA = (opCounterB + 101) % 128;
        try {
            PreviewSurface.isFlagSet();
        } catch (Throwable e) {
            return false;
        }
        opCounterB = (opCounterA + 21) % 128;
        return false;
    }

    public static ZoomPreviewView create(ViewGroup rootView, Activity activity, boolean shouldFallback) {
        useFallback = shouldFallback;
        // Clearing the cache forces loadCameraConfig to recompute with the useFallback value just
        // set.
        cameraConfig = null;
        loadCameraConfig(activity);
        ZoomPreviewView preview;

        if (shouldUseFallback()) {
            preview = new PreviewSurface();
        } else if (shouldFallback) {
            AnalyticsTracker.sendEvent(decodeString(0, (char) 0, 19).intern(), null);

            preview = new ModernPreview(activity);
        }
        else if (isLegacyDevice(activity)) {
            AnalyticsTracker.sendEvent(decodeString(19, (char) 0, 13).intern(), null);

            preview = new Camera2Controller(activity);
            opCounterA = (opCounterB + 19) % 128;
        }
        else {

            AnalyticsTracker.sendEvent(decodeString(0, (char) 0, 19).intern(), null);

            preview = new ModernPreview(activity);
        }
        View view = preview.getView();
        rootView.addView(view);

        // The view is full-size and centred in the parent; these are RelativeLayout params, so the
        // centring rule takes effect when rootView is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setLayoutParams(params);

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {opCounterB = (opCounterA + 115) % 128;view.setBackgroundColor(Color.TRANSPARENT);}

        return preview;
    }

    static synchronized void loadCameraConfig(Activity activity) {
        // Loads once, and later calls reuse the cached value until create clears it.
        if ( cameraConfig == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    opCounterA = (opCounterB + 91) % 128;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || useFallback) {
                    cameraConfig = ModernPreview.getPreviewSize();
                } else {
                    opCounterB = (opCounterA + 73) % 128;
                    cameraConfig = Camera2Controller.chooseSize(activity);
                }
                // If the bounds are integers, the float cast keeps the division fractional: 720
                // and 1280 give 0.5625. A null result or a throw from the size lookup leaves
                // cameraConfig null, so the next call tries again.
                aspectRatio = (float) cameraConfig.lowerBound / cameraConfig.upperBound;
            } catch (Exception e) {
                // Failures leave the default aspect ratio in place
            }
        }
    }

    @SuppressWarnings("deprecation")
    static float getCameraScale(Activity activity) {
        opCounterA = (opCounterB + 23) % 128;
        // Picks the source by API level alone: Camera2Controller from 23 on, ModernPreview below.
        if (Build.VERSION.SDK_INT >= 23) { opCounterB = (opCounterA + 95) % 128;return Camera2Controller.getAspectRatio(activity); }
        else {return ModernPreview.getAspectRatio();}

    }

    // Devices matching any of the encoded model names never use the camera2 preview
    @SuppressWarnings("deprecation")
    static Boolean isLegacyDevice(Context context) {
        opCounterA = (opCounterB + 119) % 128;
        // Each guard rejects a listed model. All of them compare Build.MODEL exactly except the
        // third check, which matches any model containing its name.
        if (!Build.MODEL.equals(decodeString(32, (char) 0x60c7, 3).intern())) {
            opCounterA = (opCounterB + 27) % 128;
            if (!Build.MODEL.equals(decodeString(35, (char) 0, 11).intern())
                    && !Build.MODEL.contains(decodeString(46, (char) 0x444f, 4).intern())
                    && !Build.MODEL.equals(decodeString(50, (char) 0, 8).intern())) {
                opCounterA = (opCounterB + 119) % 128;
                if (!Build.MODEL.equals(decodeString(58, (char) 0xf74b, 8).intern())
                        && !Build.MODEL.equals(decodeString(66, (char) 0, 9).intern())
                        && !Build.MODEL.equals(decodeString(75, (char) 0x3e74, 12).intern())
                        && !Build.MODEL.equals(decodeString(87, (char) 0x3064, 14).intern())
                        && !Build.MODEL.equals(decodeString(101, (char) 0, 3).intern())
                        && !Build.MODEL.equals(decodeString(104, (char) 0xd0fc, 8).intern())) {
                    // Reached only for models that match none of the names; on API 23 or later it
                    // defers to Camera2Controller.hasCamera.
                    if (Build.VERSION.SDK_INT >= 23) { return Camera2Controller.hasCamera(context);}
                    else {return false;}
                }
            }
        }
        opCounterB = (opCounterA + 93) % 128;
        return false;
    }

    // Decodes a string from the encoded character table
    private static String decodeString (int offset, char key, int length) {
        char[] path = new char[length];
        opCounterA = (opCounterB + 27) % 128;
        for (int i = 0; i < length; i++) {opCounterB = (opCounterA + 19) % 128;
            // Each char is the table char XOR i * seed XOR key, cut to 16 bits by the cast. At i =
            // 0 the seed term is 0, so the first char is just the table char XOR key. offset +
            // length must stay within encodedChars.
            path[i] = (char) (int) (encodedChars[offset + i] ^ i * seed ^ key);
        }
        return new String(path);
    }

    final void attachView(FrameSource frameSource) {
        // Replaces any earlier frame source; listeners set on that earlier source are not removed
        // here.
        previewRef = new WeakReference<>(frameSource);

        // The message listener is registered only when messages are enabled in ZoomSDK.settings,
        // while the face listener always is.
        if (ZoomSDK.settings.messagesEnabled) {opCounterA = (opCounterB + 1) % 128;frameSource.setMessageListener(messageListener);opCounterA = (opCounterB + 23) % 128;}

        frameSource.setFaceListener(faceListener);
    }

    static void initStatics() {
        seed = 1690826873348339304L;
        encodedChars = new char[]{};
    }
}
