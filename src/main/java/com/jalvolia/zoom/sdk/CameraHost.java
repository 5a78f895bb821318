package com.jalvolia.zoom.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * An activity that owns the camera frames of a session and hears about camera and upload trouble.
 */
abstract class CameraHost extends Activity {
    enum PermissionState {
        GRANTED,
        DENIED
    }

    FrameSource frameSource;

    final PermissionState cameraPermissionState() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? PermissionState.GRANTED : PermissionState.DENIED;
    }

    abstract void reportError(String message);

    abstract void onUploadTimeout();

    abstract void onVersionWarningExit();

    abstract void setVersionWarningVisible(boolean visible);
}
