package com.jalvolia.zoom.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The session screen; without the SDK's licence activation it ends at once (license invalid).
 * It starts the camera frames and the preview, waits until the frames show a
 * steady neutral face, takes the face map, hands it to the app's ZoomFaceMapProcessor while the
 * result screen shows the upload, and ends with a ZoomSessionResult under
 * "zoomsdk.signup.sessionResult". With an ID-scan processor, the ID scan follows the face map.
 */
public class ZoomSessionActivityImpl extends CameraHost implements ZoomHostActivity {
    enum CaptureSide {
        FRONT,
        BACK
    }

    enum PhoenixProcessingState {
        PRE_SESSION_STARTED,
        SESSION_STARTED,
        PROCESSING,
        FINISHED
    }

    /** The outcome so far; a session that ends without one is unsuccessful. */
    static final class SessionTracker {
        private ZoomSessionStatus status = ZoomSessionStatus.SESSION_UNSUCCESSFUL;

        ZoomSessionStatus getStatus() {
            return status;
        }
    }

    /** The ID scan in progress: the type being captured and the last result. */
    static final class IdScanState {
        private ZoomIDType idType = ZoomIDType.ID_CARD;
        private ZoomIDScanResult result;

        ZoomIDType getIdType() {
            return idType;
        }

        ZoomIDScanResult getResult() {
            return result;
        }
    }

    /** Hears the app's processor about the face map. Only the first outcome counts. */
    static final class FaceScanCallback implements ZoomFaceMapResultCallback {
        final ZoomSessionActivityImpl activity;
        private boolean done;

        FaceScanCallback(ZoomSessionActivityImpl activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            if (!done) {
                done = true;
                activity.sessionTracker.status = ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY;
                activity.runOnUiThread(new ZoomSessionActivityImpl$FaceScanCallback$1(this));
            }
        }

        @Override
        public void onError() {
            if (!done) {
                done = true;
                activity.retryCount++;
                activity.runOnUiThread(new ZoomSessionActivityImpl$FaceScanCallback$3(this));
            }
        }

        @Override
        public void onProgress(final float progress) {
            activity.showProgress(progress);
        }

        @Override
        public void cancel() {
            if (!done) {
                done = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finishWithStatus(ZoomSessionStatus.USER_CANCELLED);
                    }
                });
            }
        }
    }

    /** Shows the processor's upload progress on the result screen, from any thread. */
    void showProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogFragment != null) {
                    dialogFragment.updateProgress(progress);
                }
            }
        });
    }

    /** Hears the app's processor about an ID scan. */
    static final class IdScanCallback implements ZoomIDScanResultCallback {
        final ZoomSessionActivityImpl activity;

        IdScanCallback(ZoomSessionActivityImpl activity) {
            this.activity = activity;
        }

        @Override
        public void onRetry(ZoomIDScanRetryMode retryMode) {
            activity.retryCount++;
            activity.runOnUiThread(new ZoomSessionActivityImpl$IdScanCallback$2(this, retryMode));
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(new ZoomSessionActivityImpl$IdScanCallback$4(this));
        }

        @Override
        public void onProgress(final float progress) {
            activity.showProgress(progress);
        }

        @Override
        public void cancel() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finishSession(ZoomSessionStatus.USER_CANCELLED, activity.idScanState.getResult());
                }
            });
        }
    }

    /** Ends the scan at the second steady neutral frame: the first makes the source ready. */
    private final FrameSource.FaceCallback scanListener = new FrameSource.FaceCallback() {
        @Override
        public void onSessionEvent(FaceResult result) {
            if (result != FaceResult.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED
                    || phoenixProcessingState != PhoenixProcessingState.SESSION_STARTED) {
                return;
            }
            if (frameSource.detectionState != DetectionState.READY_TO_START_ZOOM_SESSION) {
                frameSource.detectionState = DetectionState.READY_TO_START_ZOOM_SESSION;
            } else {
                onScanComplete();
            }
        }

        @Override
        public void onSessionEnd() {
        }
    };

    ResultFragment dialogFragment;
    ZoomInstructionsFragment retryFragment;
    private VersionWarningFragment versionWarningFragment;
    ZoomPreviewView previewView;
    int contentContainer;
    View contentView;
    View frameView;
    View overlayView;
    View backgroundView;
    ImageView iconView;
    View idScanLayout;
    View idCardIcon;
    View idCardFrame;
    View progressView;
    Button captureButton;
    ImageView idTypeIcon;
    TextView instructionText;
    int retryCount;
    boolean retryFlag;
    ZoomIDScanRetryMode retryMode;
    ZoomIDType idType = ZoomIDType.ID_CARD;
    CaptureSide captureSide = CaptureSide.FRONT;
    final SessionTracker sessionTracker = new SessionTracker();
    final IdScanState idScanState = new IdScanState();
    PhoenixProcessingState phoenixProcessingState;
    private ZoomFaceBiometricMetrics metrics;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_session_activity);
        contentContainer = R.id.zoomContentContainer;
        contentView = findViewById(R.id.zoomContentView);
        frameView = findViewById(R.id.zoomFrameView);
        overlayView = findViewById(R.id.zoomOverlayView);
        backgroundView = findViewById(R.id.backgroundColor);
        iconView = (ImageView) findViewById(R.id.zoomIconView);
        idScanLayout = findViewById(R.id.zoomIdScanLayout);
        idCardIcon = findViewById(R.id.zoomIdCardIcon);
        idCardFrame = findViewById(R.id.zoomIdCardFrame);
        progressView = findViewById(R.id.zoomIdScanProgress);
        captureButton = (Button) findViewById(R.id.zoomCaptureButton);
        idTypeIcon = (ImageView) findViewById(R.id.zoomIdTypeIcon);
        instructionText = (TextView) findViewById(R.id.zoomInstructionText);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureIdScan();
            }
        });
        frameSource = new FrameSource();
        if (cameraPermissionState() != PermissionState.GRANTED) {
            finishWithStatus(ZoomSessionStatus.CAMERA_PERMISSION_DENIED);
            return;
        }
        if (!SettingsStore.isActivated(this)) {
            finishWithStatus(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID);
            return;
        }
        startZoom();
    }

    /**
     * Starts a scan: pushes the settings into the engine, puts up the preview and starts the
     * frames. The preview is only the picture on screen; where it cannot be built the scan runs on
     * the frames alone.
     */
    void startZoom() {
        phoenixProcessingState = PhoenixProcessingState.SESSION_STARTED;
        try {
            new ZoomSessionActivityImpl$34().run();
        } catch (Throwable error) {
            ErrorLogger.log(error);
        }
        if (previewView == null) {
            try {
                previewView = ZoomPreviewView.create((ViewGroup) contentView, this, false);
                previewView.attachView(frameSource);
                previewView.onStart();
            } catch (Throwable error) {
                ErrorLogger.log(error);
                previewView = null;
            }
        }
        frameSource.detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
        frameSource.addFaceCallback(scanListener);
        if (!frameSource.startCapture(this)) {
            onCaptureStartFailed();
        }
    }

    /** Takes the face map, shows the upload screen and hands the result to the processor. */
    private void onScanComplete() {
        phoenixProcessingState = PhoenixProcessingState.PROCESSING;
        frameSource.removeFaceCallback(scanListener);
        frameSource.stopCapture();
        byte[] faceMap = frameSource.faceMap();
        if (faceMap == null) {
            finishWithStatus(ZoomSessionStatus.SESSION_UNSUCCESSFUL);
            return;
        }
        metrics = new ZoomFaceBiometricMetrics();
        metrics.setFaceTemplates(new byte[][]{faceMap});
        ZoomFaceMapProcessor processor = ZoomSessionActivity.faceMapProcessor;
        if (processor == null) {
            sessionTracker.status = ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY;
            finishWithStatus(sessionTracker.getStatus());
            return;
        }
        dialogFragment = ResultFragment.newInstance(false);
        getFragmentManager().beginTransaction().add(contentContainer, dialogFragment, "ZoomResult").commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        processor.process(new ZoomSessionResult(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, metrics), new FaceScanCallback(this));
    }

    /** Goes on after an accepted face map: to the ID scan when there is one, else to the end. */
    void startSession() {
        if (ZoomSessionActivity.idScanProcessor != null) {
            new ZoomSessionActivityImpl$27(this).run();
        } else {
            finishWithStatus(sessionTracker.getStatus());
        }
    }

    /** Shows the ID-scan screen for the current ID type and side. */
    void onSessionReady() {
        idType = idScanState.getIdType();
        idTypeIcon.setImageResource(idType == ZoomIDType.PASSPORT
                ? ZoomSDK.customization.idScanCustomization.passportIconResId
                : ZoomSDK.customization.idScanCustomization.cardIconResId);
        instructionText.setText(idType == ZoomIDType.PASSPORT
                ? R.string.zoom_idscan_capture_passport_instruction_message
                : R.string.zoom_idscan_capture_id_card_front_instruction_message);
        idScanLayout.setVisibility(View.VISIBLE);
        idScanLayout.setAlpha(1f);
        idCardFrame.setVisibility(View.VISIBLE);
        setButtonsEnabled(true);
    }

    /** Captures the ID from the latest frame and hands it to the ID-scan processor. */
    private void captureIdScan() {
        setButtonsEnabled(false);
        retryFlag = false;
        idScanState.idType = idType;
        idScanState.result = new ZoomIDScanResult(ZoomIDScanStatus.SUCCESS, idType, new ZoomIDScanMetrics());
        if (dialogFragment == null) {
            dialogFragment = ResultFragment.newInstance(true);
            getFragmentManager().beginTransaction().add(contentContainer, dialogFragment, "ZoomResult").commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
        ZoomSessionActivity.idScanProcessor.process(idScanState.result, new IdScanCallback(this));
    }

    /** Back from the result screen to the ID-scan screen. */
    static void restoreIdScan(ZoomSessionActivityImpl activity) {
        activity.dialogFragment = null;
        activity.retryFlag = false;
    }

    /** Clears the last scan so a new one can start. */
    static void resetFlow(ZoomSessionActivityImpl activity) {
        activity.metrics = null;
        activity.phoenixProcessingState = null;
        activity.frameSource.detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
    }

    /** Shows the frame, overlay and background again before they fade to the reset colours. */
    void updateViews() {
        frameView.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
    }

    void resetAnimation() {
        idScanLayout.animate().cancel();
        idScanLayout.setAlpha(0f);
    }

    boolean isRetryPending() {
        return retryFlag;
    }

    void setButtonsEnabled(boolean enabled) {
        captureButton.setEnabled(enabled);
    }

    /** The light is too low to measure: skip light-mode detection for the rest of the session. */
    void handleDarkEnvironment() {
        ZoomSDK.skipLightModeDetection = true;
    }

    void onCaptureStartFailed() {
        finishWithStatus(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE);
    }

    @Override
    void reportError(String message) {
        ErrorLogger.log(new SdkException(message));
        finishWithStatus(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE);
    }

    @Override
    void onUploadTimeout() {
        finishWithStatus(ZoomSessionStatus.TIMEOUT);
    }

    @Override
    void onVersionWarningExit() {
        setVersionWarningVisible(false);
    }

    @Override
    void setVersionWarningVisible(boolean visible) {
        if (visible && versionWarningFragment == null) {
            versionWarningFragment = new VersionWarningFragment();
            getFragmentManager().beginTransaction().add(contentContainer, versionWarningFragment).commitAllowingStateLoss();
        } else if (!visible && versionWarningFragment != null) {
            getFragmentManager().beginTransaction().remove(versionWarningFragment).commitAllowingStateLoss();
            versionWarningFragment = null;
        }
    }

    @Override
    public void exitInstructions(boolean timedOut) {
        finishWithStatus(timedOut ? ZoomSessionStatus.TIMEOUT : ZoomSessionStatus.USER_CANCELLED);
    }

    @Override
    public void onInstructionsComplete() {
        if (retryFragment != null) {
            getFragmentManager().beginTransaction().remove(retryFragment).commitAllowingStateLoss();
            retryFragment = null;
        }
        startZoom();
    }

    @Override
    public void onBackPressed() {
        finishWithStatus(ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON);
    }

    void finishWithStatus(ZoomSessionStatus status) {
        finishSession(status, idScanState.getResult());
    }

    /** Ends the session: stops the frames and hands the result back to the starting activity. */
    void finishSession(ZoomSessionStatus status, ZoomIDScanResult idScanResult) {
        if (finished) {
            return;
        }
        finished = true;
        phoenixProcessingState = PhoenixProcessingState.FINISHED;
        frameSource.removeFaceCallback(scanListener);
        frameSource.stopCapture();
        if (previewView != null) {
            previewView.onStop();
        }
        Intent data = new Intent();
        data.putExtra("zoomsdk.signup.sessionResult", new ZoomSessionResult(status, metrics));
        if (idScanResult != null) {
            data.putExtra("zoomsdk.signup.idScanResult", idScanResult);
        }
        ZoomSessionActivity.sessionActive = false;
        setResult(status == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
