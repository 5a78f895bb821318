// Stand-in for FrameSource, the SDK's feed of camera frames into its native face engine
// (libPhoenixAndroid.so), which is not here. It keeps the frames a camera preview delivers and,
// while capturing without a camera, makes plain mid-grey frames of its own every 100 ms. Without
// the engine no face is found in any frame; the face map it hands out is the latest frame as a
// JPEG. It does not rebuild a face engine.
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class FrameSource {
    static String sourceInfo = "FrameSource";

    interface FaceCallback {
        void onSessionEvent(FaceResult result);

        void onSessionEnd();
    }

    interface FaceListener {
        void onFrameResult(FrameResult result, FaceFeedback feedback);
    }

    interface MessageListener {
        void onResult(FaceResult result);

        void onReset();
    }

    static final class Frame {
        final byte[] data;
        final int width;
        final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;
    private static final long FRAME_INTERVAL_MS = 100;

    DetectionState detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
    private final List<FaceCallback> callbacks = new CopyOnWriteArrayList<>();
    private FaceListener faceListener;
    private MessageListener messageListener;
    private volatile Frame latestFrame;
    private volatile long lastDelivery;
    private boolean capturing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!capturing) {
                return;
            }
            if (SystemClock.uptimeMillis() - lastDelivery >= FRAME_INTERVAL_MS) {
                byte[] grey = new byte[FRAME_WIDTH * FRAME_HEIGHT * 4];
                Arrays.fill(grey, (byte) 128);
                deliverFrame(grey, FRAME_WIDTH, FRAME_HEIGHT, 0, false);
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    boolean isReady() {
        return capturing;
    }

    boolean startCapture(Context context) {
        if (!capturing) {
            capturing = true;
            handler.post(tick);
        }
        return true;
    }

    void stopCapture() {
        capturing = false;
        handler.removeCallbacks(tick);
        for (FaceCallback callback : callbacks) {
            callback.onSessionEnd();
        }
    }

    void deliverFrame(byte[] rgba, int width, int height, int sensorOrientation, boolean mirrored) {
        latestFrame = new Frame(rgba, width, height);
        lastDelivery = SystemClock.uptimeMillis();
        if (faceListener != null) {
            faceListener.onFrameResult(FrameResult.FACE_NOT_FOUND, FaceFeedback.FACE_NOT_FOUND);
        }
        if (messageListener != null) {
            messageListener.onResult(FaceResult.SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE);
        }
        for (FaceCallback callback : callbacks) {
            callback.onSessionEvent(FaceResult.SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE);
        }
    }

    Frame getLatestFrame() {
        return latestFrame;
    }

    void addFaceCallback(FaceCallback callback) {
        callbacks.add(callback);
    }

    void removeFaceCallback(FaceCallback callback) {
        callbacks.remove(callback);
    }

    void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    void setFaceListener(FaceListener listener) {
        faceListener = listener;
    }

    /** The latest frame as a JPEG, or null before the first frame. */
    byte[] faceMap() {
        Frame frame = latestFrame;
        if (frame == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
