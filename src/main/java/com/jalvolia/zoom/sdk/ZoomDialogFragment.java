/*
 * Base dialog fragment for session screens. It inflates a shared layout, styles the header, body
 * text, action button and cancel button from ZoomSDK customization, using the alternate
 * customization when it is active, and wires custom touch handling for both buttons. When
 * pre-session detection is enabled, onCreateView first calls startDetectionFlow, which schedules
 * capture start, light-mode detection and fallbacks on the host activity's frame source, and then
 * calls initViews. Buttons start disabled and are enabled only by a runnable posted to the root
 * view. Subclasses supply the UI refresh and button hooks, and share touchLocked, exitAnimator and
 * the view fields with this class.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

abstract class ZoomDialogFragment extends Fragment {
    protected TextView subtextView;
    /**
     * Built when the action button is released, and returned by onCreateAnimator as the fragment's
     * exit animation.
     */
    protected Animator exitAnimator;
    protected View centerContentView;
    protected ViewGroup foregroundView;
    protected ImageView iconView;
    protected Button actionButton;
    protected ImageView backButton;
    protected TextView headerView;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private TextView fourthTextView;
    protected FaceOvalView backgroundView;
    protected ViewGroup bottomLayout;
    private View rootView;
    /**
     * Normal-state button drawable. ColorTransitionRunnable also recolors it in place.
     */
    Drawable buttonBackground;
    private Drawable buttonHighlight;
    /**
     * Created on a thread-pool thread in startDetectionFlow, started by the 185 ms runnable if it
     * exists by then, and stopped and cleared in onSessionEnd.
     */
    LightSensorMonitor sessionDetector;
    private Handler handler;
    /**
     * Listener registered with the frame source in startDetectionFlow and removed in onSessionEnd.
     */
    private FrameSource.FaceCallback stateListener;
    /**
     * Holds the most recent fade from fadeOutThen so onPause can cancel it.
     */
    private AnimatorSet animatorSet;
    private final LightSensorMonitor.DarkListener detectorCallback;
    /**
     * Makes the global-layout listener resize views only once, although the listener stays
     * registered.
     */
    private boolean layoutAdjusted = false;
    /**
     * While true, the action button swallows every touch without changing its look. It is reset in
     * onCreateView and onSessionEnd.
     */
    protected boolean touchLocked = false;

    /**
     * Splits on a blank line. Exactly two parts fill the first and second views. Any other count,
     * such as no blank line or "A\n\nB\n\nC", puts the whole string in the first view and hides
     * the second.
     */
    protected final void setDialogText(String str) {
        String[] split = str.split("\n\n");
        if (split.length == 2) {
            this.firstTextView.setText(split[0]);
            this.secondTextView.setText(split[1]);
            this.secondTextView.setVisibility(View.VISIBLE);
            return;
        }
        this.firstTextView.setText(str);
        this.secondTextView.setVisibility(View.GONE);
    }

    /**
     * Requires rootView to be inflated and the fragment attached, because it calls getActivity for
     * colors and drawables. It binds and styles the views, installs the layout and touch
     * listeners, and posts the enabling of both buttons.
     */
    void initViews() {
        this.centerContentView = this.rootView.findViewById(R.id.centerContentView);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.backButton);
        this.backButton = imageView;
        // Stays disabled until the runnable posted at the end of this method enables it.
        imageView.setEnabled(false);
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            this.backButton.setImageResource(ResultUtils.cancelButtonImageResource());
        }
        // TOP_RIGHT moves the cancel button from the start edge to the end edge. CUSTOM and
        // DISABLED hide it. Any other location keeps the layout's own placement.
        switch (ZoomSDK.currentCustomization.cancelButtonCustomization.location) {
            case TOP_RIGHT:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                this.backButton.setLayoutParams(layoutParams);
                break;
            case CUSTOM:
                this.backButton.setVisibility(View.GONE);
                break;
            case DISABLED:
                this.backButton.setVisibility(View.GONE);
                break;
        }
        this.subtextView = (TextView) this.rootView.findViewById(R.id.zoomDialogIconSubtext);
        this.subtextView.setTypeface(ZoomFonts.headerTypeface);
        ResultUtils.styleTextView(this.subtextView);
        ImageView dialogImageView = (ImageView) this.rootView.findViewById(R.id.zoomDialogImage);
        this.iconView = dialogImageView;
        TextView textView = (TextView) this.rootView.findViewById(R.id.zoomDialogHeader);
        this.headerView = textView;
        textView.setTypeface(ZoomFonts.headerTypeface);
        ResultUtils.styleTextView(this.headerView);
        this.headerView.setTypeface(ZoomFonts.headerTypeface);
        this.firstTextView = (TextView) this.rootView.findViewById(R.id.zoomDialogText1);
        this.secondTextView = (TextView) this.rootView.findViewById(R.id.zoomDialogText2);
        this.thirdTextView = (TextView) this.rootView.findViewById(R.id.zoomDialogText3);
        this.fourthTextView = (TextView) this.rootView.findViewById(R.id.zoomDialogText4);
        this.firstTextView.setTypeface(ZoomFonts.bodyTypeface);
        this.secondTextView.setTypeface(ZoomFonts.bodyTypeface);
        this.thirdTextView.setTypeface(ZoomFonts.bodyTypeface);
        this.fourthTextView.setTypeface(ZoomFonts.bodyTypeface);
        ResultUtils.styleTextView(this.firstTextView);
        ResultUtils.styleTextView(this.secondTextView);
        ResultUtils.styleTextView(this.thirdTextView);
        ResultUtils.styleTextView(this.fourthTextView);
        if (Build.VERSION.SDK_INT >= 21) {
            this.firstTextView.setLetterSpacing(0.05f);
            this.secondTextView.setLetterSpacing(0.05f);
            this.thirdTextView.setLetterSpacing(0.05f);
            this.fourthTextView.setLetterSpacing(0.05f);
        }
        this.actionButton = (Button) this.rootView.findViewById(R.id.zoomDialogActionButton);
        // Two drawables are prepared: buttonBackground for the normal state and buttonHighlight
        // for the pressed state. Both get the same border.
        this.buttonBackground = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_background);
        this.buttonHighlight = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_highlight_background);
        this.actionButton.setTextColor(ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.textNormalColor));
        this.actionButton.setEnabled(false);
        this.actionButton.setTypeface(ZoomFonts.buttonTypeface);
        int backgroundColor = ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.backgroundNormalColor);
        int highlightColor = ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.backgroundHighlightColor);
        int borderColor = ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.borderColor);
        ResultUtils.setFillColor(getActivity(), this.actionButton, this.buttonBackground, backgroundColor);
        ResultUtils.setFillColor(getActivity(), this.actionButton, this.buttonHighlight, highlightColor);
        // Width is rounded to whole pixels, while the corner radius stays fractional. The same
        // border values are applied to both drawables on the next line.
        ResultUtils.setBorder(getActivity(), this.actionButton, this.buttonBackground, borderColor, Math.round(((ResultUtils.borderWidth() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale)), ((ResultUtils.cornerRadius() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale));
        ResultUtils.setBorder(getActivity(), this.actionButton, this.buttonHighlight, borderColor, Math.round(((ResultUtils.borderWidth() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale)), ((ResultUtils.cornerRadius() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale));
        this.actionButton.setBackground(this.buttonBackground);
        if (Build.VERSION.SDK_INT >= 21) {
            this.actionButton.setLetterSpacing(0.05f);
        }
        this.actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The flag is set first, so the requestLayout calls below, which trigger another
                // layout pass, do not run this block again.
                if (!ZoomDialogFragment.this.layoutAdjusted) {
                    ZoomDialogFragment.this.layoutAdjusted = true;
                    float layoutScale = ResultUtils.layoutScale();
                    float scale = ZoomSDK.currentCustomization.scaleCustomization.scale;
                    // Each size is the dp value times system density, truncated to int, then times
                    // layoutScale and scale, and truncated again. For example, density 2.0 gives
                    // 120 px for 60 dp, and with layoutScale 0.9 and scale 1.1 that becomes 118.8,
                    // then 118 px.
                    int buttonHeight = (int) ((int) (Resources.getSystem().getDisplayMetrics().density * 60.0f) * layoutScale * scale);
                    int backButtonSize = (int) ((int) (Resources.getSystem().getDisplayMetrics().density * 40.0f) * layoutScale * scale);
                    int margin = (int) ((int) (Resources.getSystem().getDisplayMetrics().density * 20.0f) * layoutScale * scale);
                    int backButtonMargin = (int) ((int) (Resources.getSystem().getDisplayMetrics().density * 10.0f) * layoutScale * scale);
                    int backButtonPadding = (int) ((int) (Resources.getSystem().getDisplayMetrics().density * 10.0f) * layoutScale * scale);
                    // The cast requires bottomLayout to sit in a RelativeLayout. It keeps the side
                    // and bottom margins and sets the top margin to zero.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) ZoomDialogFragment.this.bottomLayout.getLayoutParams();
                    marginLayoutParams.setMargins(margin, 0, margin, margin);
                    ZoomDialogFragment.this.bottomLayout.setLayoutParams(marginLayoutParams);
                    // Replacing the params with LinearLayout params requires the button's parent
                    // to be a LinearLayout.
                    ZoomDialogFragment.this.actionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
                    // Truncated to whole sp. For example, layoutScale 0.9 and
                    // scale 1.1 give 19.8, which becomes 19 sp.
                    ZoomDialogFragment.this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (layoutScale * 20.0f * scale));
                    ZoomDialogFragment.this.actionButton.requestLayout();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZoomDialogFragment.this.backButton.getLayoutParams();
                    layoutParams.setMargins(backButtonMargin, backButtonMargin, 0, 0);
                    // Start and end margins are set as well, so right-to-left layouts get the same
                    // spacing as the left and right margins above.
                    layoutParams.setMarginStart(backButtonMargin);
                    layoutParams.setMarginEnd(backButtonMargin);
                    ZoomDialogFragment.this.backButton.setLayoutParams(layoutParams);
                    ZoomDialogFragment.this.backButton.setPadding(backButtonPadding, backButtonPadding, backButtonPadding, backButtonPadding);
                    ZoomDialogFragment.this.backButton.getLayoutParams().height = backButtonSize;
                    ZoomDialogFragment.this.backButton.getLayoutParams().width = backButtonSize;
                    ZoomDialogFragment.this.backButton.requestLayout();
                }
            }
        });
        this.backgroundView = (FaceOvalView) this.rootView.findViewById(R.id.zoomDialogBackground);
        this.foregroundView = (ViewGroup) this.rootView.findViewById(R.id.zoomDialogForeground);
        this.bottomLayout = (ViewGroup) this.rootView.findViewById(R.id.bottomLayout);
        // Hides the activity's own backgroundColor view while this dialog is shown.
        getActivity().findViewById(R.id.backgroundColor).setVisibility(View.INVISIBLE);
        this.backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN dims the button. UP fires the press only while the pointer stays inside the
                // bounds tested below.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ZoomDialogFragment.this.backButton.setAlpha(0.4f);
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getX() < 0.0f || motionEvent.getX() > ((float) (ZoomDialogFragment.this.backButton.getWidth() + ZoomDialogFragment.this.backButton.getLeft() + 10)) || motionEvent.getY() < 0.0f || motionEvent.getY() > ((float) (ZoomDialogFragment.this.backButton.getHeight() + ZoomDialogFragment.this.backButton.getTop() + 10))) {
                    ZoomDialogFragment.this.backButton.setAlpha(1.0f);
                    return true;
                } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    ZoomDialogFragment.this.backButton.setAlpha(1.0f);
                    // Both buttons are disabled and the action text is reset to the current
                    // customization's normal color before the subclass hook runs, so a second tap
                    // cannot fire again.
                    ZoomDialogFragment.this.backButton.setEnabled(false);
                    int textColor = ResultUtils.resolveColor(ZoomDialogFragment.this.getActivity(), ZoomSDK.currentCustomization.buttonCustomization.textNormalColor);
                    ZoomDialogFragment.this.actionButton.setTextColor(textColor);
                    ZoomDialogFragment.this.actionButton.setEnabled(false);
                    ZoomDialogFragment.this.onButtonPressed();
                    return true;
                }
            }
        });
        this.actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the button neither highlights nor fires
                // while locked.
                if (ZoomDialogFragment.this.touchLocked) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int highlightTextColor = ResultUtils.resolveColor(ZoomDialogFragment.this.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.textHighlightColor);
                    // Switches to the highlight drawable resource and the highlight text color of
                    // the active customization.
                    ResultUtils.applyBackground(ZoomDialogFragment.this.actionButton, R.drawable.zoom_button_highlight_background);
                    ZoomDialogFragment.this.actionButton.setTextColor(highlightTextColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getX() < 0.0f || motionEvent.getX() > ((float) ZoomDialogFragment.this.actionButton.getWidth()) || motionEvent.getY() < 0.0f || motionEvent.getY() > ((float) ZoomDialogFragment.this.actionButton.getHeight())) {
                    int normalTextColor = ResultUtils.resolveColor(ZoomDialogFragment.this.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.textNormalColor);
                    ResultUtils.applyBackground(ZoomDialogFragment.this.actionButton, R.drawable.zoom_button_background);
                    ZoomDialogFragment.this.actionButton.setTextColor(normalTextColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int normalTextColor = ResultUtils.resolveColor(ZoomDialogFragment.this.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.textNormalColor);
                    ResultUtils.applyBackground(ZoomDialogFragment.this.actionButton, R.drawable.zoom_button_background);
                    ZoomDialogFragment.this.actionButton.setTextColor(normalTextColor);
                    // Disables both buttons, then builds exitAnimator: a one-second fade from
                    // alpha 1 to 0. It is in place before onActionButtonPressed runs, so
                    // onCreateAnimator returns it for an exit that follows.
                    ZoomDialogFragment.this.backButton.setEnabled(false);
                    ZoomDialogFragment.this.actionButton.setEnabled(false);
                    ZoomDialogFragment.this.exitAnimator = ObjectAnimator.ofFloat((Object) null, "alpha", new float[]{1.0f, 0.0f}).setDuration(1000);
                    ZoomDialogFragment.this.onActionButtonPressed();
                }
                return true;
            }
        });
        // Enabling is deferred to a runnable posted on the root view. It is skipped if the
        // activity is gone by the time it runs.
        this.rootView.post(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                if (ZoomDialogFragment.this.getActivity() != null) {
                    ZoomDialogFragment.this.backButton.setEnabled(true);
                    ZoomDialogFragment.this.actionButton.setEnabled(true);
                    // Runs only after both buttons are enabled, so subclasses can rely on them
                    // being usable here.
                    ZoomDialogFragment.this.onButtonsEnabled();
                }
            }
        });
    }

    /**
     * Re-sets the cancel image unless the cancel button is disabled. When alternate customization
     * is active, it animates normal text, fill and border through ColorTransitionRunnable, while
     * the highlight drawable is recolored at once without animation. updateUi always runs last.
     */
    public void refreshButtons() {
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            this.backButton.setImageResource(ResultUtils.cancelButtonImageResource());
        }
        if (ZoomSDK.isAlternateCustomizationActive()) {
            new Handler(Looper.getMainLooper()).post(new ColorTransitionRunnable(this, this));
            int highlightColor = ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.backgroundHighlightColor);
            int borderColor = ResultUtils.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).buttonCustomization.borderColor);
            ResultUtils.setFillColor(getActivity(), this.actionButton, this.buttonHighlight, highlightColor);
            ResultUtils.setBorder(getActivity(), this.actionButton, this.buttonHighlight, borderColor, Math.round(((ResultUtils.borderWidth() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale)), ((ResultUtils.cornerRadius() * getResources().getDisplayMetrics().density) * ZoomSDK.currentCustomization.scaleCustomization.scale));
        }
        updateUi();
    }

    /**
     * Fades foregroundView alpha from 1 to 0 over the given milliseconds, then runs the runnable
     * from onAnimationEnd. Android also calls onAnimationEnd after a cancel, so the cancel in
     * onPause still runs the runnable.
     */
    protected final void fadeOutThen(final Runnable runnable, int duration) {
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.foregroundView, View.ALPHA, new float[]{1.0f, 0.0f})});
        this.animatorSet.setDuration(duration);
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                runnable.run();
            }
        });
        this.animatorSet.start();
    }

    /**
     * By default, an action-button press only forwards to onStateChanged, and subclasses may
     * override it.
     */
    protected void onActionButtonPressed() {
        onStateChanged();
    }

    /**
     * Marks the activity as having started pre-session processing and schedules detection on a new
     * main-looper handler. Capture starts at 20 ms. If light-mode detection is enabled, not
     * skipped and a frame source exists, the state is set to light mode, a monitor is built off
     * the main thread, the detector starts at 185 ms and face-expression detection takes over at
     * 2000 ms. Otherwise the state goes straight to face expression and the method returns.
     * Without a frame source, only the 185 ms step runs.
     */
    protected final void startDetectionFlow(final Context context) {
        ZoomSessionActivityImpl zoomSessionActivityImpl = (ZoomSessionActivity) getActivity();
        if (zoomSessionActivityImpl != null) {
            zoomSessionActivityImpl.phoenixProcessingState = ZoomSessionActivityImpl.PhoenixProcessingState.PRE_SESSION_STARTED;
        }
        this.handler = new Handler(Looper.getMainLooper());
        this.handler.postDelayed(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                FrameSource frameSource;
                CameraHost zoomSessionActivity = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                if (zoomSessionActivity != null) {
                    frameSource = zoomSessionActivity.frameSource;
                } else {
                    frameSource = null;
                }
                if (frameSource != null) {
                    ZoomDialogFragment.this.stateListener = new SessionStateListener((byte) 0);
                    frameSource.addFaceCallback(ZoomDialogFragment.this.stateListener);
                    // A false result from startCapture is reported to the activity through
                    // onCaptureStartFailed, if the activity is still present.
                    if (!frameSource.startCapture(context) && ((ZoomSessionActivity) ZoomDialogFragment.this.getActivity()) != null) {
                        ((ZoomSessionActivity) ZoomDialogFragment.this.getActivity()).onCaptureStartFailed();
                    }
                }
            }
        }, 20);
        // With detection disabled or skipped, the light-sensor steps are never scheduled, because
        // of the return below.
        if (!ZoomSDK.currentCustomization.lightModeDetectionEnabled || ZoomSDK.skipLightModeDetection) {
            CameraHost zoomSessionActivity = (ZoomSessionActivity) getActivity();
            if ((zoomSessionActivity != null ? zoomSessionActivity.frameSource : null) != null) {
                CameraHost zoomSessionActivity2 = (ZoomSessionActivity) getActivity();
                (zoomSessionActivity2 != null ? zoomSessionActivity2.frameSource : null).detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
            }
            return;
        }
        CameraHost zoomSessionActivity = (ZoomSessionActivity) getActivity();
        if ((zoomSessionActivity != null ? zoomSessionActivity.frameSource : null) != null) {
            CameraHost zoomSessionActivity2 = (ZoomSessionActivity) getActivity();
            (zoomSessionActivity2 != null ? zoomSessionActivity2.frameSource : null).detectionState = DetectionState.DETECTING_LIGHT_MODE;
            if (((ZoomSessionActivity) getActivity()) != null) {
                // The monitor is built on the thread-pool executor. If it has not been assigned by
                // the time the 185 ms runnable runs, that runnable switches to face-expression
                // detection instead of starting it.
                new RunnableAsyncTask(new Runnable() {
                    @Override
                    public final void run() {
                        ZoomDialogFragment.this.sessionDetector = new LightSensorMonitor((ZoomSessionActivity) ZoomDialogFragment.this.getActivity());
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            // Falls back to face expression detection if light mode detection is still running.
            this.handler.postDelayed(new FragmentRunnable(this) {
                @Override
                public final void doRun() {
                    FrameSource frameSource;
                    CameraHost zoomSessionActivity = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                    if (zoomSessionActivity != null) {
                        frameSource = zoomSessionActivity.frameSource;
                    } else {
                        frameSource = null;
                    }
                    if (frameSource != null && frameSource.detectionState == DetectionState.DETECTING_LIGHT_MODE) {
                        frameSource.detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
                    }
                }
            }, 2000);
        }
        this.handler.postDelayed(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                FrameSource frameSource;
                CameraHost zoomSessionActivity = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                if (zoomSessionActivity != null) {
                    frameSource = zoomSessionActivity.frameSource;
                } else {
                    frameSource = null;
                }
                // Starts the light-sensor monitor with detectorCallback against the frame source.
                // With no monitor yet, or no frame source, it moves to face-expression detection
                // instead.
                if (ZoomDialogFragment.this.sessionDetector != null && frameSource != null) {
                    ZoomDialogFragment.this.sessionDetector.start(ZoomDialogFragment.this.detectorCallback, frameSource);
                    return;
                }
                CameraHost zoomSessionActivity2 = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                if ((zoomSessionActivity2 != null ? zoomSessionActivity2.frameSource : null) != null) {
                    CameraHost zoomSessionActivity3 = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                    (zoomSessionActivity3 != null ? zoomSessionActivity3.frameSource : null).detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
                }
            }
        }, 185);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter || this.exitAnimator == null) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
        return this.exitAnimator;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_zoom_dialog, viewGroup, false);
        this.touchLocked = false;
        CameraHost zoomSessionActivity = (ZoomSessionActivity) getActivity();
        if (ZoomSDK.currentCustomization.preSessionDetectionEnabled) {
            CameraHost zoomSessionActivity2 = (ZoomSessionActivity) getActivity();
            if ((zoomSessionActivity2 != null ? zoomSessionActivity2.frameSource : null) != null && zoomSessionActivity != null && zoomSessionActivity.cameraPermissionState() == CameraHost.PermissionState.GRANTED) {
                startDetectionFlow(zoomSessionActivity);
            }
        }
        initViews();
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.rootView.removeCallbacks(null);
        // Cancelling the fade still triggers its end listener, so the runnable passed to
        // fadeOutThen runs on pause.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
    }

    /**
     * Refreshes subclass content. refreshButtons calls it after updating the buttons.
     */
    protected abstract void updateUi();

    /**
     * Called once both buttons have been enabled by the posted runnable.
     */
    protected abstract void onButtonsEnabled();

    /**
     * Called when the cancel button is released inside its bounds, after both buttons are
     * disabled.
     */
    protected abstract void onButtonPressed();

    /**
     * Called by the default onActionButtonPressed.
     */
    protected abstract void onStateChanged();

    /**
     * Only builds detectorCallback. When the light sensor reports darkness, it moves the frame
     * source to face-expression detection and then lets the activity handle the dark environment,
     * skipping either step whose object is gone.
     */
    ZoomDialogFragment() {
        this.detectorCallback = new LightSensorMonitor.DarkListener() {
            @Override
            public final void onDark() {
                FrameSource frameSource;
                CameraHost zoomSessionActivity = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                if (zoomSessionActivity != null) {
                    frameSource = zoomSessionActivity.frameSource;
                } else {
                    frameSource = null;
                }
                if (frameSource != null) {
                    frameSource.detectionState = DetectionState.DETECTING_FACE_EXPRESSION;
                }
                ZoomSessionActivity zoomSessionActivity2 = (ZoomSessionActivity) ZoomDialogFragment.this.getActivity();
                if (zoomSessionActivity2 != null) {
                    zoomSessionActivity2.handleDarkEnvironment();
                }
            }
        };
    }

    /**
     * Frame-source callback registered in startDetectionFlow. owner holds the enclosing fragment.
     */
    final class SessionStateListener implements FrameSource.FaceCallback {
        private ZoomDialogFragment owner;

        private SessionStateListener() {
            this.owner = ZoomDialogFragment.this;
        }

        @Override
        public final void onSessionEvent(FaceResult faceResult) {
            FrameSource frameSource;
            switch (faceResult) {
                // Only a neutral-expression result is handled, and it marks the frame source ready
                // to start the session. Every other result is ignored.
                case SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED:
                    CameraHost zoomSessionActivity = (ZoomSessionActivity) this.owner.getActivity();
                    if (zoomSessionActivity != null) {
                        frameSource = zoomSessionActivity.frameSource;
                    } else {
                        frameSource = null;
                    }
                    if (frameSource != null) {
                        frameSource.detectionState = DetectionState.READY_TO_START_ZOOM_SESSION;
                        return;
                    }
                    return;
            }
        }

        @Override
        public final void onSessionEnd() {
            FrameSource frameSource;
            this.owner.touchLocked = false;
            if (this.owner.sessionDetector != null) {
                this.owner.sessionDetector.stop();
                this.owner.sessionDetector = null;
            }
            CameraHost zoomSessionActivity = (ZoomSessionActivity) this.owner.getActivity();
            if (zoomSessionActivity != null) {
                frameSource = zoomSessionActivity.frameSource;
            } else {
                frameSource = null;
            }
            if (frameSource != null) {
                frameSource.removeFaceCallback(this.owner.stateListener);
                this.owner.stateListener = null;
            }
        }

        /**
         * Only delegates to the private constructor, and the byte argument is unused.
         */
        SessionStateListener(byte b) {
            this();
        }
    }
}
