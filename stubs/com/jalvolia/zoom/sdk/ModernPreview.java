// Stand-in for ModernPreview, the SDK's camera preview on the old android.hardware.Camera API.
// There is no camera here: the preview is a plain black view and takes no pictures. Frames come
// from the FrameSource stand-in.
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class ModernPreview extends ZoomPreviewView {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private final View view;

    ModernPreview(Activity activity) {
        view = new View(activity);
        view.setBackgroundColor(Color.BLACK);
    }

    static CacheHelper getPreviewSize() {
        return new CacheHelper(WIDTH, HEIGHT);
    }

    static float getAspectRatio() {
        return (float) WIDTH / HEIGHT;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    protected void onFaceFound() {
    }

    @Override
    void takePicture(Camera.PictureCallback callback) {
    }

    @Override
    void onStart() {
    }

    @Override
    void setTorch(boolean isEnabled) {
    }

    @Override
    public void onResume() {
    }

    @Override
    void onTouch(MotionEvent event, ViewGroup parentView) {
    }

    @Override
    void onStop() {
    }

    @Override
    protected void onMessageReady() {
    }
}
