package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
                activity.runOnUiThread(new FaceMapAccepted(this));
            }
        }

        @Override
        public void onError() {
            if (!done) {
                done = true;
                activity.retryCount++;
                activity.runOnUiThread(new FaceMapRejected(this));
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
            activity.runOnUiThread(new IdScanRetryRequested(this, retryMode));
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(new IdScanAccepted(this));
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
        iconView = findViewById(R.id.zoomIconView);
        idScanLayout = findViewById(R.id.zoomIdScanLayout);
        idCardIcon = findViewById(R.id.zoomIdCardIcon);
        idCardFrame = findViewById(R.id.zoomIdCardFrame);
        progressView = findViewById(R.id.zoomIdScanProgress);
        captureButton = findViewById(R.id.zoomCaptureButton);
        idTypeIcon = findViewById(R.id.zoomIdTypeIcon);
        instructionText = findViewById(R.id.zoomInstructionText);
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
            new PushEngineSettings().run();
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
            new ShowIdScanScreen(this).run();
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

    /**
     * Runs finishUpload(true) on the dialog, then starts the session. Nothing happens when the dialog is
     * null.
     */
    static final class FaceMapAccepted implements Runnable {
        final ZoomSessionActivityImpl.FaceScanCallback outer;

        FaceMapAccepted(ZoomSessionActivityImpl.FaceScanCallback z)
        {
            this.outer = z;
        }

        @Override
        public final void run()
        {
            if (this.outer.activity.dialogFragment != null)
            {
                this.outer.activity.dialogFragment.finishUpload(true, new GoOnAfterFaceMap(this));
            }
        }
    }

    /**
     * Starts a new session after the dialog transition completes.
     */
    static final class GoOnAfterFaceMap implements Runnable {
        private FaceMapAccepted owner;

        GoOnAfterFaceMap(FaceMapAccepted z)
        {
            this.owner = z;
        }

        @Override
        public final void run()
        {
            this.owner.outer.activity.startSession();
        }
    }

    /**
     * Runs finishUpload(false) on the dialog, then retries the face scan. Nothing happens when the
     * dialog is null.
     */
    static final class FaceMapRejected implements Runnable {
        final ZoomSessionActivityImpl.FaceScanCallback outer;

        FaceMapRejected(ZoomSessionActivityImpl.FaceScanCallback z)
        {
            this.outer = z;
        }

        @Override
        public final void run()
        {
            if (this.outer.activity.dialogFragment != null)
            {
                this.outer.activity.dialogFragment.finishUpload(false, new RetryFaceScan(this));
            }
        }
    }

    /**
     * Retries a face scan: restarts directly, or shows the instructions screen, then removes the
     * dialog later.
     */
    static final class RetryFaceScan implements Runnable {
        final FaceMapRejected outer;

        RetryFaceScan(FaceMapRejected z)
        {
            this.outer = z;
        }

        @Override
        public final void run()
        {
            // A finishing activity must not add fragments or start a new scan.
            if (this.outer.outer.activity.isFinishing())
            {
                return;
            }
            if (LockoutTracker.isLockedOut(this.outer.outer.activity))
            {
                this.outer.outer.activity.finishWithStatus(ZoomSessionStatus.LOCKED_OUT);
                return;
            }
            // With both feedback and frame hidden, the scan restarts straight away, without
            // instructions and without recording an attempt.
            if (!ZoomSDK.customization.showFeedback && !ZoomSDK.customization.showFrame)
            {
                ZoomSessionActivityImpl.resetFlow(this.outer.outer.activity);
                this.outer.outer.activity.startZoom();
            }
            else
            {
                // Attempts are counted only on the path that shows instructions.
                LockoutTracker.registerAttempt(this.outer.outer.activity);
                ZoomSessionActivityImpl sessionActivity = this.outer.outer.activity;
                ZoomInstructionsFragment instructionFragment = new ZoomInstructionsFragment();
                Bundle bundle = new Bundle();
                // Both flags are false, so the instructions show without the retry warning or timeout
                // message.
                bundle.putBoolean("RetryWarningFlag", false);
                bundle.putBoolean("zoomTimeout", false);
                instructionFragment.setArguments(bundle);
                sessionActivity.retryFragment = instructionFragment;
                // Tagged "RetryZoom" and kept in retryFragment so it can be stopped later.
                this.outer.outer.activity.getFragmentManager().beginTransaction().add(this.outer.outer.activity.contentContainer, this.outer.outer.activity.retryFragment, "RetryZoom").commit();
            }
            if (this.outer.outer.activity.dialogFragment != null && !this.outer.outer.activity.isFinishing())
            {
                new Handler().postDelayed(new RemoveFaceMapResult(this), 1000L);
            }
        }
    }

    /**
     * Removes the dialog fragment, then restores the ID scan UI.
     */
    static final class RemoveFaceMapResult implements Runnable {
        private RetryFaceScan owner;

        RemoveFaceMapResult(RetryFaceScan z)
        {
            this.owner = z;
        }

        @Override
        public final void run()
        {
            // commitAllowingStateLoss avoids an exception if the activity's state is already saved.
            this.owner.outer.outer.activity.getFragmentManager().beginTransaction().remove(this.owner.outer.outer.activity.dialogFragment).commitAllowingStateLoss();
            ZoomSessionActivityImpl.restoreIdScan(this.owner.outer.outer.activity);
        }
    }

    /**
     * Sends the dialog out with finishUpload(false), then runs the ID scan retry setup.
     */
    static final class IdScanRetryRequested implements Runnable {
        final ZoomSessionActivityImpl.IdScanCallback outer;
        final ZoomIDScanRetryMode mode;

        IdScanRetryRequested(ZoomSessionActivityImpl.IdScanCallback v, ZoomIDScanRetryMode m)
        {
            this.outer = v;
            this.mode = m;
        }

        @Override
        public final void run()
        {
            // If there is no dialog fragment, nothing happens and the retry setup is never run.
            if (this.outer.activity.dialogFragment != null)
            {
                this.outer.activity.dialogFragment.finishUpload(false, new PrepareIdScanRetry(this));
            }
        }
    }

    /**
     * Prepares the ID scan screen for another capture, or ends the session once the retry limit is
     * reached.
     */
    static final class PrepareIdScanRetry implements Runnable {
        final IdScanRetryRequested outer;

        PrepareIdScanRetry(IdScanRetryRequested z)
        {
            this.outer = z;
        }

        @Override
        public final void run()
        {
            // Too many attempts: end the session with the results collected so far
            if (this.outer.outer.activity.retryCount >= 5)
            {
                this.outer.outer.activity.finishSession(this.outer.outer.activity.sessionTracker.getStatus(), this.outer.outer.activity.idScanState.getResult());
                return;
            }
            // A retry is already in progress; setting up a second one here would reset its state.
            if (this.outer.outer.activity.isRetryPending())
            {
                return;
            }
            this.outer.outer.activity.resetAnimation();
            this.outer.outer.activity.retryFlag = true;
            this.outer.outer.activity.retryMode = this.outer.mode;
            // Passports are always captured front side first; only ID cards honour the BACK retry
            // mode.
            if (this.outer.outer.activity.idScanState.getIdType() == ZoomIDType.PASSPORT)
            {
                this.outer.outer.activity.idType = ZoomIDType.PASSPORT;
                this.outer.outer.activity.idTypeIcon.setImageResource(ZoomSDK.customization.idScanCustomization.passportIconResId);
                this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_passport_instruction_message);
                this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
            }
            else
            {
                this.outer.outer.activity.idType = ZoomIDType.ID_CARD;
                this.outer.outer.activity.idTypeIcon.setImageResource(ZoomSDK.customization.idScanCustomization.cardIconResId);
                if (this.outer.mode == ZoomIDScanRetryMode.BACK)
                {
                    this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_id_card_back_instruction_message);
                    this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.BACK;
                }
                else
                {
                    this.outer.outer.activity.instructionText.setText(R.string.zoom_idscan_capture_id_card_front_instruction_message);
                    this.outer.outer.activity.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
                }
            }
            // Fades the ID scan layout in over 500 ms.
            this.outer.outer.activity.idScanLayout.animate().alpha(1.0f).setDuration(500L).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
            this.outer.outer.activity.idCardIcon.setVisibility(View.INVISIBLE);
            this.outer.outer.activity.idCardFrame.setVisibility(View.VISIBLE);
            this.outer.outer.activity.progressView.setVisibility(View.VISIBLE);
            // Must come before enabling captureButton, or this call would disable it again.
            this.outer.outer.activity.setButtonsEnabled(false);
            this.outer.outer.activity.captureButton.setEnabled(true);
            // The dialog is removed 1000 ms later, after the 500 ms fade-in has had time to finish.
            // Handler() binds to the calling thread's Looper.
            if (this.outer.outer.activity.dialogFragment != null && !this.outer.outer.activity.isFinishing())
            {
                new Handler().postDelayed(new RemoveIdScanResult(this), 1000L);
            }
        }
    }

    /**
     * Removes the dialog fragment, then restores the ID scan UI.
     */
    static final class RemoveIdScanResult implements Runnable {
        private PrepareIdScanRetry owner;

        RemoveIdScanResult(PrepareIdScanRetry z)
        {
            this.owner = z;
        }

        @Override
        public final void run()
        {
            // commitAllowingStateLoss lets the removal go through even after the activity has saved
            // its state.
            this.owner.outer.outer.activity.getFragmentManager().beginTransaction().remove(this.owner.outer.outer.activity.dialogFragment).commitAllowingStateLoss();
            ZoomSessionActivityImpl.restoreIdScan(this.owner.outer.outer.activity);
        }
    }

    /**
     * Runs finishUpload(true) on the dialog, then ends the session.
     */
    static final class IdScanAccepted implements Runnable {
        final ZoomSessionActivityImpl.IdScanCallback outer;

        IdScanAccepted(ZoomSessionActivityImpl.IdScanCallback v)
        {
            this.outer = v;
        }

        @Override
        public final void run()
        {
            // If the dialog is null, the session is not finished from here.
            if (this.outer.activity.dialogFragment != null)
            {
                this.outer.activity.dialogFragment.finishUpload(true, new FinishAfterIdScan(this));
            }
        }
    }

    /**
     * Ends the session with the current tracker status and the ID scan result.
     */
    static final class FinishAfterIdScan implements Runnable {
        private IdScanAccepted owner;

        FinishAfterIdScan(IdScanAccepted z)
        {
            this.owner = z;
        }

        @Override
        public final void run()
        {
            this.owner.outer.activity.finishSession(this.owner.outer.activity.sessionTracker.getStatus(), this.owner.outer.activity.idScanState.getResult());
        }
    }

    /**
     * Pushes session settings into PhoenixNative; it is enabled before any other setting is applied.
     */
    static final class PushEngineSettings implements Runnable {

        PushEngineSettings() {}

        @Override
        public final void run() {
            PhoenixNative.setEnabled(true);
            // Only FULL_RESOLUTION passes -1; HEIGHT_640 and DISABLED both pass 640. A null resolution
            // throws NullPointerException at the switch.
            switch (CryptoKeys.resolution) {
                case FULL_RESOLUTION: {
                    PhoenixNative.setResolution(-1);
                    break;
                }
                case HEIGHT_640: {
                    PhoenixNative.setResolution(640);
                    break;
                }
                case DISABLED: {
                    PhoenixNative.setResolution(640);
                    break;
                }
            }
            PhoenixNative.setDetectionEnabled(SettingsStore.isPrimaryFlagSet());
            PhoenixNative.setSeed(CryptoKeys.seed);
            PhoenixNative.setFirstRun(SettingsStore.isSecondaryFlagSet());
            // Unboxing throws NullPointerException if getRatio() returns null.
            PhoenixNative.setThreshold(SettingsStore.getRatio().doubleValue());
            PhoenixNative.setParameter("fnkey_ZOOMSDK_LIGHTINGMODE", 1);
            PhoenixNative.setLightingMode(CryptoKeys.lightingMode);
        }
    }

    /**
     * Resets the session screen: fades the background and frame colour, stops preview and retry UI,
     * then reports readiness for ID scan.
     */
    static final class ShowIdScanScreen implements ValueAnimator.AnimatorUpdateListener, Runnable
    {

        ShowIdScanScreen(ZoomSessionActivityImpl impl) {
            super();
            this.activity = impl;
        }
        @Override
        public final void onAnimationUpdate(final ValueAnimator animator) {
            // Receives values from the first animator in run(), so the background fades from the
            // overlay colour to opaque white.
            this.activity.backgroundView.setBackgroundColor((Integer)animator.getAnimatedValue());
            this.activity.backgroundView.invalidate();
        }

        @Override
        public final void run() {
            this.activity.updateViews();
            if (ZoomSDK.customization.overlayCustomization.logoResId != 0) {
                if (ZoomSDK.hasCustomLogo()) {
                    this.activity.iconView.setImageDrawable(ContextCompat.getDrawable(this.activity, ZoomSDK.defaults.overlayCustomization.logoResId));
                }
            }
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] { ResultUtils.resolveColor(this.activity, ZoomSDK.customization.overlayCustomization.backgroundColor), Color.WHITE });
            // Both animators last 1000 ms, so the background and frame fades finish together.
            valueAnimator.setDuration(1000L);
            valueAnimator.addUpdateListener(this);
            valueAnimator.start();
            // Throws ClassCastException unless frameView's background is a GradientDrawable.
            final GradientDrawable drawable = (GradientDrawable)this.activity.frameView.getBackground();
            final ValueAnimator valueAnimator2 = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] { ResultUtils.resolveColor(this.activity, ZoomSDK.customization.overlayCustomization.backgroundColor), ResultUtils.getDefaultColor(this.activity) });
            valueAnimator2.setDuration(1000L);
            valueAnimator2.addUpdateListener(new FrameStrokeFade(this, drawable));
            valueAnimator2.start();
            if (this.activity.previewView != null) {
                this.activity.previewView.onStop();
            }
            if (this.activity.retryFragment != null) {
                this.activity.retryFragment.onPause();
            }
            // onSessionReady is called only when an ID scan processor is set.
            if (ZoomSessionActivity.idScanProcessor != null) {
                this.activity.onSessionReady();
            }
        }


        final ZoomSessionActivityImpl activity;
    }

    /**
     * Fades the frame stroke colour while keeping the stroke width fixed, for the shared frame/overlay
     * drawable.
     */
    static final class FrameStrokeFade implements ValueAnimator.AnimatorUpdateListener
    {

        FrameStrokeFade(final ShowIdScanScreen outer, final GradientDrawable drawable) {
            this.outer = outer;
            this.drawable = drawable;
        }
        @Override
        public final void onAnimationUpdate(final ValueAnimator animator) {
            // Width in px = display scale × density × strokeWidth, truncated; e.g. 1.0 × 2.0 × 3 gives
            // 6 px. The colour is the current ArgbEvaluator value.
            this.drawable.setStroke((int)(ResultUtils.layoutScale() * Resources.getSystem().getDisplayMetrics().density * ZoomSDK.customization.frameCustomization.borderWidth), (int)animator.getAnimatedValue());
            // Both views get the same drawable instance, so the new stroke shows on each of them.
            this.outer.activity.frameView.setBackground(this.drawable);
            this.outer.activity.overlayView.setBackground(this.drawable);
            this.outer.activity.frameView.invalidate();
            this.outer.activity.overlayView.invalidate();
        }


        private ShowIdScanScreen outer;
        private GradientDrawable drawable;

    }

    static final class HideWhenAnimationEnds extends AnimatorListenerAdapter {
        private View view;

        HideWhenAnimationEnds(View view)
        {
            super();
            this.view = view;
        }

        @Override
        public final void onAnimationEnd(Animator animation)
        {
            this.view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After the animation ends, pins contentView in place with its current size and fixed margins built
     * from its current position.
     */
    static final class PinContentViewWhenAnimationEnds extends AnimatorListenerAdapter {
        private ZoomSessionActivityImpl sessionActivity;
        private Activity activity;

        PinContentViewWhenAnimationEnds(ZoomSessionActivityImpl s, Activity a)
        {
            super();
            this.sessionActivity = s;
            this.activity = a;
        }

        @Override
        public final void onAnimationEnd(Animator animation)
        {
            try
            {
                // Skipped on legacy devices, which keep their existing layout params.
                if (!ZoomPreviewView.isLegacyDevice(this.activity))
                {
                    // Keeps the view's current size; the left and top margins set the placement.
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(this.sessionActivity.contentView.getWidth(), this.sessionActivity.contentView.getHeight());
                    params.setMargins(
                        this.sessionActivity.contentView.getLeft(),
                        this.sessionActivity.contentView.getTop(),
                        0,
                        0
                    );
                    this.sessionActivity.contentView.setLayoutParams(params);
                }
            }
            catch (Exception e)
            {
                // Failures are logged and swallowed so that animation-end never throws.
                ErrorLogger.log(e);
            }
        }
    }
}
