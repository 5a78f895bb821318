/*
 * Runs a Camera2 preview on an AutoFitTextureView and passes converted frames to the FrameSource
 * held in previewRef. The constructor starts a background HandlerThread and opens the camera at
 * once or when the texture becomes available. openCamera picks a camera with findCamera, sizes the
 * view and the FrameConverter, takes cameraOpenLock and opens the device; the device callback then
 * builds a repeating preview request with two targets. onStart attaches the frame callback, onStop
 * removes the converter's surface while the preview keeps running, and onResume tears everything
 * down and marks the controller released. chooseSize, getAspectRatio and hasCamera are static and
 * need no open device.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 implementation of ZoomPreviewView; its fields are shared between the caller's thread,
 * the camera callbacks and backgroundHandler.
 */
class Camera2Controller extends ZoomPreviewView {

    /**
     * Held weakly so the controller does not keep the Activity alive; every use checks get() for
     * null and gives up quietly if it has been collected.
     */
    private WeakReference<CameraHost> activityRef;

    /**
     * The cast means the Activity must implement CameraHost, or construction fails with
     * ClassCastException before any camera work starts.
     */
    Camera2Controller(Activity ac) {
        activityRef = new WeakReference<>((CameraHost)ac);
        textureView = new AutoFitTextureView(ac);
        // The thread name comes from decryptString; the thread runs the AE re-issue tasks posted
        // by onMessageReady and onFaceFound.
        backgroundThread = new HandlerThread(decryptString(453, '\uacb2', 16).intern());
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // If the texture already has a surface, the camera opens synchronously here and any
        // ZoomException from openCamera reaches the caller; otherwise surfaceTextureListener opens
        // it later and reports errors to the host.
        if (textureView.isAvailable()) {
            openCamera(ac, textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * The texture view is the only view this controller gives to its container.
     */
    @Override
    public final View getView() {
        return textureView;
    }

    private AutoFitTextureView textureView;

    /**
     * Runs once per frame the FrameConverter finishes; frames are dropped when previewRef is empty
     * (after onStop) or the FrameSource is not ready yet.
     */
    private final FrameConverter.Callback frameCallback = new FrameConverter.Callback() {
        @Override
        public final void onFrameConverted(byte[] rgbBytes, Size rgbSize) {
            FrameSource frameSource = previewRef.get();
            if (frameSource != null && frameSource.isReady()) {
                // sensorOrientation is set in setUpCameraOutputs before the converter exists, so
                // every delivered frame carries the orientation of the opened camera.
                frameSource.deliverFrame(rgbBytes, rgbSize.getWidth(), rgbSize.getHeight(), sensorOrientation, true);
            }
        }
    };

    /**
     * Created in setUpImageReader, with the callback attached only once onStart has run; destroyed
     * and set to null by onStop and onResume.
     */
    private FrameConverter frameProcessor;
    private int sensorOrientation;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    /**
     * Set only after setUpCameraOutputs succeeds; openCamera passes cameraId to CameraManager, and
     * supportsMode reads cameraCharacteristics.
     */
    private String cameraId;
    private CameraCharacteristics cameraCharacteristics;

    /**
     * Package-visible and written from the camera callbacks; a null cameraDevice means closed,
     * disconnected or failed, and onConfigured checks it to drop a session that arrives too late.
     */
    CameraDevice cameraDevice;
    CaptureRequest.Builder captureRequestBuilder;
    CameraCaptureSession captureSession;

    /**
     * Scans every entry of the int[] capability list for mode; a missing key (null array) gives
     * false and duplicate entries do no harm.
     */
    final boolean supportsMode(CameraCharacteristics.Key<int[]> key, int mode) {
        boolean result = false;
        int[] modes = cameraCharacteristics.get(key);

        if (modes != null) {
            for (int mode2 : modes) {
                if (mode2 == mode) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Each terminal path (opened, disconnected, error) releases cameraOpenLock, which openCamera
     * acquired just before calling CameraManager.openCamera.
     */
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public final void onOpened(CameraDevice cam) {
            // Released first, so a closeCamera waiting in tryAcquire can proceed as soon as the
            // device exists.
            cameraOpenLock.release();
            cameraDevice = cam;
            try {
                // With no converter the device stays open but no session or preview request is
                // created.
                if (frameProcessor == null) {
                    return;
                }
                SurfaceTexture previewSurfaceTexture = textureView.getSurfaceTexture();
                assert previewSurfaceTexture != null;
                CacheHelper previewSize = ZoomPreviewView.getCameraConfig();
                // The texture buffer gets lowerBound as width and upperBound as height, the same
                // pair of dimensions used for textureView's aspect ratio in setUpCameraOutputs.
                previewSurfaceTexture.setDefaultBufferSize(previewSize.lowerBound, previewSize.upperBound);
                Surface previewSurface = new Surface(previewSurfaceTexture);
                Surface imageReaderSurface = frameProcessor.getSurface();
                // Both surfaces go into one TEMPLATE_PREVIEW request, so a single repeating
                // request drives the on-screen preview and the frame converter together.
                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureRequestBuilder.addTarget(previewSurface);
                captureRequestBuilder.addTarget(imageReaderSurface);
                captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                captureRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                captureRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
                // The session lists exactly the request's two targets; with a null handler the
                // callback runs on the calling thread's Looper.
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReaderSurface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public final void onConfigured(CameraCaptureSession session) {
                        // The device may be closed before configuration finishes; in that case the
                        // session is not stored and no request is started.
                        if(cameraDevice == null)
                            return;

                        captureSession = session;
                        try {
                            // AF and AE modes are set only when the characteristics list them, so
                            // devices without continuous-picture AF or AE_MODE_ON keep the
                            // template defaults.
                            if (supportsMode(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE))
                                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                            if (supportsMode(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, CaptureRequest.CONTROL_AE_MODE_ON))
                                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                            CaptureRequest previewRequest = captureRequestBuilder.build();
                            // No capture callback or handler is given; frames reach the converter
                            // through its surface, not through capture results.
                            captureSession.setRepeatingRequest(previewRequest, null, null);
                        } catch (CameraAccessException e) {
                            ErrorLogger.log(e);
                        }
                    }

                    // A failed configuration is ignored: captureSession stays null, and
                    // onMessageReady, onFaceFound and onStop then skip their request updates.
                    @Override
                    public final void onConfigureFailed(CameraCaptureSession session) {}
                }, null);
            } catch (CameraAccessException e) {
                ErrorLogger.log(e);
            }
        }

        @Override
        public final void onDisconnected(CameraDevice cam) {
            cameraOpenLock.release();
            cam.close();
            cameraDevice = null;
        }

        @Override
        public final void onError(CameraDevice cam, int error) {
            // Unlike disconnection, an error is also reported to the host so it can show or handle
            // it.
            Log.e("ZoomSDK", "Camera2 device error: " + error);
            cameraOpenLock.release();
            cam.close();
            cameraDevice = null;
            CameraHost ac = activityRef.get();
            if (ac != null) {
                ac.reportError("Camera2 device error: " + error);
            }
        }
    };

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        // Errors here cannot reach the constructor's caller, so every Throwable is logged and its
        // message passed to the host.
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            CameraHost ac = activityRef.get();
            if (ac == null)
                return;
            try {
                openCamera(ac, width, height);
            } catch (Throwable t) {
                ErrorLogger.log(t);
                ac.reportError(t.getMessage());
            }
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // Recomputes the preview matrix when the view is resized, using the current display
            // rotation.
            configureTransform(width, height);
        }

        // Closing errors are swallowed because the surface is going away regardless.
        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            try {
                closeCamera();
            } catch (Exception ignore) {
            }
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /**
     * Bundles what findCamera found for one camera so callers avoid a second CameraManager lookup.
     */
    final static class CameraInfo {
        String cameraId;
        CameraCharacteristics characteristics;
        StreamConfigurationMap streamConfigMap;
    }

    /**
     * One permit: held from the start of an open until a device callback fires, so closeCamera and
     * a second openCamera wait for a pending open.
     */
    private final Semaphore cameraOpenLock = new Semaphore(1);

    /**
     * Set once by onStart and never cleared, so a converter created later in setUpImageReader gets
     * its callback at once.
     */
    private boolean isStarted = false;
    /**
     * Once onResume sets this, openCamera returns at its first check and the controller cannot be
     * reopened.
     */
    private boolean isReleased = false;

    /**
     * Width over height of the size chooseSize picks; for 1920x1080 this is 1920/1080 = about
     * 1.78.
     */
    static float getAspectRatio(Activity ac) {
        CacheHelper largestSize = Camera2Controller.chooseSize(ac);
        return (float)largestSize.lowerBound / largestSize.upperBound;
    }

    /**
     * Maps the preview buffer onto the view for the current display rotation; it does nothing
     * until the view, the camera config and the Activity all exist.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        Activity ac = activityRef.get();
        CacheHelper previewSize = ZoomPreviewView.getCameraConfig();
        if (null == textureView || previewSize == null || ac == null) {
            return;
        }
        int rotation = ac.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.upperBound, previewSize.lowerBound);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // In landscape rotations the buffer is centred on the view, scaled to cover it, then
        // rotated back to upright.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio is taken so the buffer covers the whole view; e.g. a 1080x1920 view
            // with upperBound 1080 and lowerBound 1920 gives max(1920/1080, 1080/1920), about
            // 1.78.
            float scale = Math.max((float) viewHeight / previewSize.upperBound, (float) viewWidth / previewSize.lowerBound);
            matrix.postScale(scale, scale, centerX, centerY);
            // rotation - 2 gives -1 for ROTATION_90 and 1 for ROTATION_270, so the rotation is -90
            // or +90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // Upside-down display: a plain half turn about the centre, with no scaling.
            matrix.postRotate(180, centerX, centerY);
        }
        // In ROTATION_0 the matrix stays identity, which resets any earlier transform.
        textureView.setTransform(matrix);
    }

    /**
     * Waits up to 10 seconds for a pending open to finish, then closes the session before the
     * device; it closes even if the lock was not obtained.
     */
    private void closeCamera() {
        boolean gotLock = false;
        try {
            try {
                // On timeout or interrupt gotLock stays false, so the finally block releases no
                // permit it never took.
                gotLock = cameraOpenLock.tryAcquire(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
            }
            try {
                if (null != captureSession) {
                    captureSession.close();
                    captureSession = null;
                }
                if (null != cameraDevice) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
            } catch (Exception e) {
                // Any close failure is wrapped in ZoomException; callers in this class catch and
                // ignore it.
                throw new ZoomException(decryptString(405, '\0', 48).intern(), e);
            }
        } finally {
            if (gotLock) {
                cameraOpenLock.release();
            }
        }
    }

    /**
     * Order matters: setUpCameraOutputs must set cameraId and create the converter before the
     * device opens, because onOpened reads frameProcessor and supportsMode reads
     * cameraCharacteristics.
     */
    private void openCamera(final Activity ac, int width, int height) {
        // A released controller never reopens, even if a surface becomes available later.
        if (isReleased)
            return;
        // A permission check runs before any camera call and fails fast with a ZoomException.
        if (ContextCompat.checkSelfPermission(ac, decryptString(234, '\0', 25).intern()) != PackageManager.PERMISSION_GRANTED) {
            throw new ZoomException(decryptString(259, '\u909c', 25).intern());
        }
        try {
            setUpCameraOutputs(ac, width, height);
        } catch (CameraAccessException e) {
            throw new ZoomException(e.getMessage());
        }
        // The transform uses the view size passed in; onSurfaceTextureSizeChanged redoes it later.
        configureTransform(width, height);
        CameraManager manager = (CameraManager) ac.getSystemService(decryptString(151, '\ue510', 6).intern());
        if (manager == null) {
            throw new ZoomException(decryptString(284, '\0', 33).intern());
        }
        try {
            // A permit still held means an earlier open has no callback yet; after 2.5 seconds
            // this gives up with a ZoomException instead of opening a second device.
            if (!cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new ZoomException(decryptString(317, '\0', 40).intern());
            }
        } catch (InterruptedException e) {
            ErrorLogger.log(e);
            throw new ZoomException(decryptString(357, '\u2e44', 48).intern(), e);
        }
        try {
            // On success the permit stays taken until deviceStateCallback releases it.
            manager.openCamera(cameraId, deviceStateCallback, null);
        } catch (Exception e) {
            // If openCamera throws synchronously no callback will come, so the permit is returned
            // here.
            cameraOpenLock.release();
            throw new ZoomException(e.getMessage());
        }
    }

    /**
     * Picks the largest 16:9-like SurfaceTexture size that fits the screen and 1080p, trying
     * stricter ratios first; e.g. 1920x1080 (ratio 1.78) passes the 1.7 round on a 1080x1920
     * portrait screen.
     */
    public static CacheHelper chooseSize(Activity activity) {
        // Each ratio is a lower bound on width/height; the first ratio that admits any size ends
        // the search, and 1.9 is always the upper bound.
        float[] preferredRatios = new float[]{1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
        int acceptableSizeMax = 1920;
        int acceptableSizeMin = 640;

        List<Size> acceptableSizes = new ArrayList<>();
        CameraInfo cameraInfo = findCamera(activity);
        if (cameraInfo == null) {
            throw new ZoomException(decryptString(121, '\0', 30).intern());
        }
        Size[] choices = cameraInfo.streamConfigMap.getOutputSizes(SurfaceTexture.class);
        // A camera with no SurfaceTexture sizes fails at once; later code reads choices[0].
        if(choices.length == 0){
            throw new ZoomException(decryptString(469, '\0', 33).intern());
        }
        // sort sizes so the largest area comes first
        Arrays.sort(choices, new Comparator<Size>() {
            @Override
            public final int compare(Size a, Size b) {
                return b.getWidth() * b.getHeight() - a.getWidth() * a.getHeight();
            }
        });
        //Choices contain all the available resolutions on the device.
        ZoomPreviewView.label = choices[0].getWidth() + decryptString(502, '\0', 1).intern() + choices[0].getHeight(); // largest available size
        // Real size includes system bars; the checks compare camera width with its y and camera
        // height with its x, as for a portrait screen.
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
        for (float preferredRatio : preferredRatios) {
            for (Size choice : choices) {
                float choiceWidth = choice.getWidth();
                float choiceHeight = choice.getHeight();
                // Caps at 1920 wide and 1080 high; the width cap is tested again below.
                if (choiceWidth > acceptableSizeMax || choiceHeight > 1080) { // not more than 1080p
                    continue;
                }
                if (choiceWidth / choiceHeight < preferredRatio) {
                    continue; // no good
                }
                if (choiceWidth / choiceHeight > 1.9f) {
                    continue; // ratio must not be too wide
                }
                // Width must be 640 to 1920 and within the screen's long side, height within its
                // short side.
                if (choiceWidth < acceptableSizeMin || choiceWidth > acceptableSizeMax || choiceWidth > outSize.y || choiceHeight > outSize.x) {
                    continue; // not available
                }
                // the candidate passed all checks
                acceptableSizes.add(choice);
            }
            // choices is sorted by falling area, so the first entry of acceptableSizes is the
            // largest that qualifies.
            if (acceptableSizes.size() > 0) {
                break;
            }
        }
        // The chosen size is reported to AnalyticsTracker before it is returned.
        if (acceptableSizes.size() > 0) {
            AnalyticsTracker.sendEvent(decryptString(503, '\u1c8b', 20).intern(), acceptableSizes.get(0).toString());
            return new CacheHelper(acceptableSizes.get(0).getWidth(), acceptableSizes.get(0).getHeight());
        }
        // no candidate matched; fall back to the largest size
        AnalyticsTracker.sendEvent(decryptString(523, '\u4d1f', 30).intern(), choices[0].toString());
        // With no qualifying size the largest output size is used, even if it is above 1080p or
        // wider than the screen.
        return new CacheHelper(choices[0].getWidth(), choices[0].getHeight());
    }

    /**
     * Fills cameraId, cameraCharacteristics and sensorOrientation, sets the view's aspect ratio
     * and zoomLevel, and builds the frame converter; cameraId is set only after setUpImageReader
     * succeeds.
     */
    private void setUpCameraOutputs(Activity ac, int width, int height) throws CameraAccessException {
        AnalyticsTracker.sendEvent(decryptString(61, '\0', 20).intern(), decryptString(81, '\u826c', 7).intern() + Integer.toString(width) + decryptString(88, '\0', 9).intern() + Integer.toString(height));
        CameraInfo cameraInfo = findCamera(ac);
        if (cameraInfo == null) {
            throw new ZoomException(decryptString(121, '\0', 30).intern());
        }
        String id = cameraInfo.cameraId;
        CameraCharacteristics characteristics = cameraInfo.characteristics;
        StreamConfigurationMap map = cameraInfo.streamConfigMap;
        int displayRotation = ac.getWindowManager().getDefaultDisplay().getRotation();
        AnalyticsTracker.sendEvent(decryptString(97, '\0', 24).intern(), Integer.toString(displayRotation));
        // Unboxes the characteristic; a device that does not report it would throw a
        // NullPointerException here.
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Point displaySize = new Point();
        ac.getWindowManager().getDefaultDisplay().getSize(displaySize);
        Point realSize = new Point();
        ac.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        CacheHelper previewSize = ZoomPreviewView.getCameraConfig();
        // Any orientation other than landscape, portrait included, counts as swapped.
        boolean swappedDimensions = ac.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // With lowerBound 1920 and upperBound 1080, portrait gets aspect 1080:1920 and zoomLevel
        // 1920/1080, about 1.78, while landscape gets 1920:1080 and zoomLevel 0.5625.
        if (swappedDimensions) {
            textureView.setAspectRatio( previewSize.upperBound, previewSize.lowerBound);
            ZoomPreviewView.zoomLevel = (float) previewSize.lowerBound / previewSize.upperBound;
        } else {
            textureView.setAspectRatio(previewSize.lowerBound, previewSize.upperBound);
            ZoomPreviewView.zoomLevel = (float) previewSize.upperBound / previewSize.lowerBound;
        }
        // The converter is sized from this camera's stream map, so its surface can later be added
        // to the capture session.
        setUpImageReader(ac, map);
        this.cameraId = id;
        this.cameraCharacteristics = characteristics;
    }

    /**
     * No-op in this implementation: torch, touch and still capture do nothing on the Camera2 path.
     */
    @Override
    final void setTorch(boolean on) {
    }

    @Override
    final void onTouch(MotionEvent event, ViewGroup mainViewGroup) {
    }

    @Override
    final void takePicture(final Camera.PictureCallback callback) {
    }

    /**
     * Despite its name, this fully releases the controller: it stops the background thread, closes
     * the camera, destroys the converter and sets isReleased.
     */
    @Override
    public final void onResume() {
        // quitSafely lets already posted AE tasks run, and join waits for them before the handler
        // is dropped.
        if(backgroundThread != null){
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                // If join is interrupted, the thread and handler fields keep their values.
                backgroundHandler.removeCallbacksAndMessages(null);
                backgroundHandler = null;
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
            }
        }
        // Close failures are ignored, so teardown still reaches the converter.
        try{
            closeCamera();
        }catch (Exception e) {
            //Silent fail.
        }
        // The callback is cleared before destroy so no frame reaches frameCallback afterwards.
        if (frameProcessor != null) {
            frameProcessor.clearCallback();
            frameProcessor.destroy();
            frameProcessor = null;
        }
        // Later openCamera calls return at once, and the null handler makes onMessageReady and
        // onFaceFound do nothing.
        isReleased = true;
    }

    /**
     * Detaches frame delivery but leaves the device and session open, so the on-screen preview
     * continues.
     */
    @Override
    final void onStop() {
        // Clearing the reference makes frameCallback drop any frame still in flight.
        previewRef.clear();
        if (frameProcessor != null) {
            // The converter's surface is removed from the request and the repeating request
            // re-issued before the converter is destroyed, so the request no longer names that
            // surface.
            if (captureRequestBuilder != null) {
                captureRequestBuilder.removeTarget(frameProcessor.getSurface());
                CaptureRequest acceptablePreviewRequest = captureRequestBuilder.build();
                if (captureSession != null) {
                    try {
                        captureSession.setRepeatingRequest(acceptablePreviewRequest, null, null); // keep capturing, but w/o this target
                    } catch (CameraAccessException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
            // frameProcessor becomes null, so a later onStart has nothing to attach until
            // setUpImageReader runs again.
            frameProcessor.clearCallback();
            frameProcessor.destroy();
            frameProcessor = null;
        }
    }

    /**
     * Runs its body only on the first call; later calls do not reattach a callback even after
     * onStop.
     */
    @Override
    final void onStart() {
        if (!isStarted) {
            isStarted = true;
            if (frameProcessor != null) {
                frameProcessor.setCallback(frameCallback);
            }
        }
    }

    /**
     * Re-issues the repeating request with AE unlocked on the background thread; the builder keeps
     * every setting made in onConfigured.
     */
    @Override
    protected final void onMessageReady() {
        if(backgroundHandler == null){
            return;
        }
        backgroundHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Read once: the main thread may close and clear the session meanwhile.
                CameraCaptureSession session = captureSession;
                if (session == null) {
                    return;
                }
                // captureRequestBuilder is read without a null check; it is set in onOpened before
                // captureSession can be non-null.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                CaptureRequest acceptablePreviewRequest = captureRequestBuilder.build();
                try {
                    session.setRepeatingRequest(acceptablePreviewRequest, null, null);
                } catch (CameraAccessException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Identical to onMessageReady: unlocks AE and re-issues the repeating request on the
     * background thread.
     */
    @Override
    protected final void onFaceFound() {
        if(backgroundHandler == null){
            return;
        }
        backgroundHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Read once: the main thread may close and clear the session meanwhile.
                CameraCaptureSession session = captureSession;
                if (session == null) {
                    return;
                }
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                CaptureRequest acceptablePreviewRequest = captureRequestBuilder.build();
                try {
                    session.setRepeatingRequest(acceptablePreviewRequest, null, null);
                } catch (CameraAccessException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the first camera whose lens faces front or reports no facing and that has a stream
     * map; throws if none qualifies and some characteristics lookup failed, else returns null.
     */
    private static CameraInfo findCamera(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(decryptString(151, '\ue510', 6).intern());
        Throwable e = null;
        CameraCharacteristics characteristics;
        // When true, the facing test is skipped and any camera is taken.
        boolean chooseFront = false;
        String[] cameraIdList;
        try {
            cameraIdList = cameraManager.getCameraIdList();
        } catch (CameraAccessException f) {
            throw new ZoomException(f);
        }
        // On one device model, given by a decryptString value, with a single camera that camera is
        // used whatever its facing.
        if (Build.MODEL.equals(decryptString(157, '\u5f1b', 15).intern()) && cameraIdList.length == 1) {
            // on this single-camera model any lens facing is accepted
            chooseFront = true;
        }
        for (String id : cameraIdList) {
            try {
                characteristics = cameraManager.getCameraCharacteristics(id);
            } catch (CameraAccessException f) {
                // A failing camera is skipped; only the last such error is kept for the final
                // exception.
                e = f; // OK if unavailable on the device
                decryptString(172, '\ub913', 7).intern();
                decryptString(179, '\0', 7).intern();
                decryptString(186, '\0', 24).intern();
                f.getMessage();
                continue;
            }

            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // A null facing passes, so a camera that does not report LENS_FACING is accepted.
            if (facing != null && facing != CameraCharacteristics.LENS_FACING_FRONT && !chooseFront) {
                continue; // not what we want
            }

            // Without a stream configuration map no output size can be chosen, so the camera is
            // skipped.
            StreamConfigurationMap streamConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (streamConfigMap == null) {
                continue;
            }

            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.cameraId = id;
            cameraInfo.characteristics = characteristics;
            cameraInfo.streamConfigMap = streamConfigMap;

            return cameraInfo;
        }
        // When every camera was either rejected or failed and at least one failed, the failure is
        // raised rather than reporting no camera.
        if(e != null){
            throw new ZoomException(decryptString(210, '\u11f3', 24).intern(), e);
        }
        return null;
    }

    /**
     * Does a full camera search; it can throw ZoomException instead of returning false when a
     * characteristics lookup failed.
     */
    static boolean hasCamera(Context context) {
        return findCamera(context) != null;
    }

    /**
     * Picks the largest output size with 1x to 4x the pixels of 640x360 and ratio at most 3,
     * preferring an exact match to the camera config's ratio, and builds the FrameConverter with
     * it.
     */
    private void setUpImageReader(Context context, StreamConfigurationMap map) {
        // Allocation-compatible output sizes are the ones considered for the converter.
        Size[] choices = map.getOutputSizes(Allocation.class);

        // Sort options by area, smallest first
        Arrays.sort(choices, new Comparator<Size>() {
            @Override
            public final int compare(Size a, Size b) {
                return Integer.compare(a.getHeight() * a.getWidth(), b.getHeight() * b.getWidth());
            }
        });

        // Also the fallback when no size falls in range.
        Size defaultImageReaderSize = new Size(640, 360);
        float desiredWidth = ZoomPreviewView.getCameraConfig().lowerBound;
        float desiredHeight = ZoomPreviewView.getCameraConfig().upperBound;
        float desiredAspectRatio = desiredWidth / desiredHeight;
        int initialSizePixels = defaultImageReaderSize.getWidth() * defaultImageReaderSize.getHeight();
        // Area range is 230,400 to 921,600 pixels; 1280x720 is exactly the upper limit and still
        // qualifies, since only larger areas are skipped.
        int acceptableSizePixels = initialSizePixels * 4;
        // Despite its name, this is the upper limit on width/height.
        float minAspectRatio = 3.0f; // no stretched cameras, this is the limit of stretchiness
        Size choice = null;
        // Ascending order means a non-matching qualifier is overwritten by each larger one, so the
        // last qualifier wins.
        for (Size size : choices) {
            int areaPixels = size.getHeight() * size.getWidth();
            if (areaPixels < initialSizePixels) {
                continue; // too small
            }
            if (areaPixels > acceptableSizePixels) {
                continue; // too big
            }
            float aspectRatio = size.getWidth() / (float) size.getHeight();
            if (aspectRatio > minAspectRatio) {
                continue; // too wide
            }
            // An exact float match stops the search; with config 1920x1080, 1280x720 gives the
            // same 16/9 float and is chosen.
            if (aspectRatio == desiredAspectRatio) {
                choice = size;
                break;
            }
            choice = size;
        }
        if (choice == null) {
            choice = defaultImageReaderSize; // nothing fit; use the default size
        }
        AnalyticsTracker.sendEvent(decryptString(41, '\uc504', 20).intern(), choice.toString());
        try {
            // Failure to build the converter is logged and rethrown; frameProcessor then keeps its
            // previous value.
            frameProcessor = new FrameConverter(context, choice);

            // Covers onStart having run before the converter existed.
            if (isStarted) {
                frameProcessor.setCallback(frameCallback);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            decryptString(0, '\0', 11).intern();
            decryptString(11, '\u3df3', 30).intern();
            e.getMessage();
            throw e;
        }
    }

    /**
     * Counters rewritten by every decryptString call.
     */
    static int stateA = 1;
    static int stateB = 0;

    /**
     * Filled by initStatics and read by decryptString.
     */
    private static long stringKey;
    private static char[] stringChars;

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        // Must run before any decryptString call, including those in static methods such as
        // chooseSize.
        initStatics();
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Sets stringKey and loads 553 chars into stringChars; any Throwable is rethrown unchanged
     * through rethrow.
     */
    static void initStatics() {
        try {
            stringKey = -1534742022611375000L;
            char[] cs = new char[553];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 553);
            stringChars = cs;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }
    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type only allows the throw rethrow(...) form.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T)cause;
    }
    /**
     * Builds a p3-character string from stringChars at offset p1, mixed with stringKey and p2;
     * each call also rewrites stateA and stateB.
     */
    private static String decryptString(int p1, char p2, int p3) {
        int n1 = stateB + 95;
        stateA = n1 % 128;
        boolean w1 = (n1 % 2) != 0;

        char[] str = new char[p3];
        int i1 = 0;
        // Both sides of the condition are the same bound test; only the branch taken inside sets
        // how far i1 advances.
        while (w1 ? (i1 < p3) : (i1 < p3)) {
            int n2 = stateA + 107;
            stateB = n2 % 128;
            boolean w2 = (n2 % 2) != 0;

            if(w2){
                str[i1] = (char)(stringChars[p1 >>> i1] * (i1 / stringKey) + p2);
                i1+=33;
            } else {
                str[i1] = (char)(stringChars[p1 + i1] ^ (i1 * stringKey) ^ p2);
                ++i1;
            }
        }

        return new String(str);
    }
}
