/*
 * Shows an upload-progress screen and then an animated success or failure result. onCreate arms a
 * one-minute timeout on a shared static handler. onCreateView inflates the layout and sizes its
 * elements from display density times two scale factors. It also applies colors and fonts, chooses
 * a rotating custom image or a spinner, and starts a short intro progress animation.
 * updateProgress moves the bar forward and re-arms the timeout, while finishUpload cancels the
 * timeout, sweeps the bar to its end, and then calls showResult or fades the container out.
 * progressAnimator holds the progress animation in flight, so each path stops it before starting
 * another.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolia.zoom.sdk.libs.SpinKitDrawable;
import com.jalvolia.zoom.sdk.libs.SpinKitView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class ResultFragment extends Fragment {
    /**
     * Stores the flag in the arguments bundle under "isIdentityCheck". onCreateView and
     * finishUpload read it back to pick texts, background alpha handling and the failure path, and
     * fragment arguments survive recreation.
     */
    static ResultFragment newInstance(boolean identityCheck) {
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isIdentityCheck", identityCheck);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    protected ProgressBar uploadProgress;
    /**
     * Holds the progress animation currently running, if any. updateProgress cancels it, and
     * finishUpload ends it before replacing it, so two animators never write the bar at once.
     */
    protected ObjectAnimator progressAnimator;
    private View rootView;
    protected View backgroundView;
    private LayerDrawable progressDrawable;
    protected RelativeLayout progressLayout;
    protected RelativeLayout resultLayout;
    protected RelativeLayout resultContainer;
    private SpinKitView spinner;
    private ImageView customIndicator;
    protected ImageView resultBackground;
    protected ImageView resultForeground;
    private TextView progressText;
    protected TextView resultText;
    private FrameLayout resultFrame;
    /**
     * It is static, so every instance shares it. The no-argument constructor binds it to the
     * looper of the thread that initializes the class. Each instance removes only its own
     * timeoutTask.
     */
    private static Handler handler = new Handler();

    /**
     * Runs only while attached. If the alternate customization is active and has a nonzero image
     * for this outcome, that image is used; otherwise the current customization's image is used,
     * and zero means no custom image. For example, with the alternate active but its success image
     * 0, the current customization's success image is chosen.
     */
    public final void showResult(final boolean success, final Runnable runnable) {
        if (getActivity() == null) {
            return;
        }
        // Custom result background image, taken from the alternate customization when it is active and set
        int backgroundImage = !success ? (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization.resultScreenCustomization.unsuccessBackgroundImage : 0) != 0 ? ZoomSDK.alternateCustomization.resultScreenCustomization.unsuccessBackgroundImage : ZoomSDK.currentCustomization.resultScreenCustomization.unsuccessBackgroundImage : (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization.resultScreenCustomization.successBackgroundImage : 0) != 0 ? ZoomSDK.alternateCustomization.resultScreenCustomization.successBackgroundImage : ZoomSDK.currentCustomization.resultScreenCustomization.successBackgroundImage;
        final boolean hasCustomBackground = backgroundImage != 0;
        if (hasCustomBackground) {
            // onCreateView put a SRC_IN color filter on this view, which would repaint a custom
            // image in one flat color. Clearing the filter first keeps the image's own colors.
            resultBackground.setImageDrawable(null);
            resultBackground.clearColorFilter();
            resultBackground.invalidate();
        }
        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                ResultFragment.this.resultLayout.setVisibility(View.VISIBLE);
                // Animated vector drawables are used from API 21. Older devices get static
                // drawables with a scale-and-fade overshoot instead.
                if(Build.VERSION.SDK_INT >= 21) {
                    if(hasCustomBackground) {
                        ResultFragment.this.resultBackground.setImageResource(backgroundImage);
                        // A zero-duration animation snaps the view to transparent at full size.
                        ResultFragment.this.resultBackground.animate().alpha(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(0).setStartDelay(0L).start();
                        ResultFragment.this.resultBackground.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(1000).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
                    }
                    else {
                        AnimatedVectorDrawableCompat backgroundDrawable = AnimatedVectorDrawableCompat.create(ResultFragment.this.getActivity(), R.drawable.animated_result_background);
                        assert backgroundDrawable != null;

                        // mutate keeps this drawable's animation state apart from other drawables
                        // made from the same resource.
                        backgroundDrawable.mutate();
                        ResultFragment.this.resultBackground.setImageDrawable(backgroundDrawable);
                        ((AnimatedVectorDrawableCompat)ResultFragment.this.resultBackground.getDrawable()).start();
                    }

                    AnimatedVectorDrawableCompat foregroundDrawable = AnimatedVectorDrawableCompat.create(ResultFragment.this.getActivity(), !success ? R.drawable.animated_unsuccess_foreground : R.drawable.animated_success_foreground);
                    assert foregroundDrawable != null;

                    foregroundDrawable.mutate();
                    ResultFragment.this.resultForeground.setImageDrawable(foregroundDrawable);
                    ((AnimatedVectorDrawableCompat)ResultFragment.this.resultForeground.getDrawable()).start();
                }
                else {
                    if(hasCustomBackground) {
                        ResultFragment.this.resultBackground.setImageResource(backgroundImage);
                    }
                    else {
                        ResultFragment.this.resultBackground.setImageResource(R.drawable.static_result_background_vector_drawable);
                    }

                    ResultFragment.this.resultForeground.setImageDrawable(null);
                    ResultFragment.this.resultForeground.setImageResource((!success ? R.drawable.static_unsuccess_foreground_vector_drawable : R.drawable.static_success_foreground_vector_drawable));
                    // Each view first snaps to transparent at half size. Over 1000 ms it then
                    // grows to full size with an overshoot while fading in.
                    ResultFragment.this.resultBackground.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(0).setStartDelay(0L).start();
                    ResultFragment.this.resultBackground.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(1000).setStartDelay(0L).setInterpolator(new OvershootInterpolator()).start();
                    ResultFragment.this.resultForeground.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(0).setStartDelay(0L).start();
                    ResultFragment.this.resultForeground.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(1000).setStartDelay(0L).setInterpolator(new OvershootInterpolator()).start();
                }

                // Both fades start from the views' current alpha, so a partly faded layout
                // continues without a jump.
                ObjectAnimator progressFadeOut = ObjectAnimator.ofFloat(ResultFragment.this.progressLayout, "alpha", new float[]{ResultFragment.this.progressLayout.getAlpha(), 0f});
                ObjectAnimator resultFadeIn = ObjectAnimator.ofFloat(ResultFragment.this.resultLayout, "alpha", new float[]{ResultFragment.this.resultLayout.getAlpha(), 1f});
                resultFadeIn.setDuration(800);
                progressFadeOut.setDuration(800);
                // The sequence runs in order: the progress layout fades out over 800 ms, then the
                // result text fades in over 500 ms. The caller's runnable runs 2000 ms after the
                // fade-out ends.
                progressFadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ResultFragment.this.resultText.animate().alpha(1.0f).setDuration(500).setStartDelay(0L).start();
                        new Handler().postDelayed(new FragmentRunnable(ResultFragment.this) {
                            @Override
                            public final void doRun() {
                                runnable.run();
                            }
                        }, 2000L);
                    }
                });
                resultFadeIn.start();
                progressFadeOut.start();
            }
        });
    }

    // Notifies the host activity when the upload makes no progress for a minute
    private final FragmentRunnable timeoutTask = new FragmentRunnable(this) {
        @Override
        public final void doRun() {
            // The host activity must implement CameraHost, or this cast throws ClassCastException.
            // A detached fragment skips the callback.
            CameraHost activity = (CameraHost)ResultFragment.this.getActivity();
            if(activity == null) {
                return;
            }

            activity.onUploadTimeout();
        }
    };

    /**
     * progress is a fraction from 0 to 1. Values above 1, or not ahead of the bar's current
     * fraction, are ignored entirely and leave the timeout as it is.
     */
    public final void updateProgress(float progress) {
        ProgressBar progressBar = this.uploadProgress;
        if(progressBar == null) {
            return;
        }

        float currentFraction = ((float)progressBar.getProgress()) / ((float)this.uploadProgress.getMax());
        if(((double)progress) <= 1.0 && currentFraction < progress) {
            // Maps the fraction to bar units minus a 1000 lead. For example, 0.5 gives 5000 - 1000
            // = 4000, and 0.1 gives 0. The bar is only set when that target exceeds its current
            // value.
            float targetProgress = 10000f * progress - 1000f;
            if(targetProgress > ((float)this.uploadProgress.getProgress())) {
                ObjectAnimator runningAnimator = this.progressAnimator;
                // A running animator would keep writing its own values, so it is cancelled first.
                // Cancelling leaves the bar where it is, so the new value never moves it backward.
                if(runningAnimator != null) {
                    runningAnimator.cancel();
                    this.progressAnimator = null;
                }

                // The two-argument setProgress, which animates the change, exists only from API
                // 24.
                if(Build.VERSION.SDK_INT >= 24) {
                    this.uploadProgress.setProgress(Math.round(targetProgress), true);
                }
                else {
                    this.uploadProgress.setProgress(Math.round(targetProgress));
                }
            }

            // Any accepted update re-arms the timeout, even when the bar did not move.
            // onUploadTimeout therefore fires only after 60 s without such an update.
            handler.removeCallbacks(this.timeoutTask);
            handler.postDelayed(this.timeoutTask, 60000L);
        }
    }

    public final void finishUpload(final boolean success, final Runnable runnable) {
        // The timeout is cancelled before the attachment check, so it cannot fire after the upload
        // has finished, even when the fragment is detached.
        handler.removeCallbacks(this.timeoutTask);
        if(this.getActivity() == null) {
            return;
        }

        String successResultText = ZoomCustomization.sdkVersion;
        if(successResultText == null) {
            successResultText = this.getResources().getString(R.string.zoom_result_success_message);
        }

        // Only a failed identity check gets its own message. Every other case, including a failure
        // outside an identity check, shows successResultText.
        if(this.getArguments().getBoolean("isIdentityCheck") && !success) {
            this.resultText.setText(this.getResources().getString(R.string.zoom_result_idscan_unsuccess_message));
        }
        else {
            this.resultText.setText(successResultText);
        }

        this.getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                // end() jumps the running animator, such as the 3000-unit intro, to its final
                // value, so the final sweep starts from there.
                ObjectAnimator runningAnimator = ResultFragment.this.progressAnimator;
                if(runningAnimator != null) {
                    runningAnimator.end();
                    ResultFragment.this.progressAnimator = null;
                }

                ProgressBar progressBar = ResultFragment.this.uploadProgress;
                // Sweeps from the current value to 100000 in 500 ms. The result step starts only
                // when this sweep ends.
                ResultFragment.this.progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progressBar.getProgress(), 100000});
                ResultFragment.this.progressAnimator.setDuration(500L);
                ResultFragment.this.progressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // A success shows the success result, which runs the runnable after its
                        // own delays.
                        if(success) {
                            ResultFragment.this.showResult(true, runnable);
                            return;
                        }

                        if(ResultFragment.this.getArguments().getBoolean("isIdentityCheck")) {
                            // A failed identity check shows the failure result. The wrapped
                            // runnable then also fades the container out and the background view
                            // in over 600 ms.
                            ResultFragment.this.showResult(false, new FragmentRunnable(ResultFragment.this) {
                                @Override
                                public final void doRun() {
                                    runnable.run();
                                    ResultFragment.this.resultContainer.animate().alpha(0.0f).setDuration(600).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
                                    ResultFragment.this.backgroundView.animate().alpha(1.0f).setDuration(600).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
                                }
                            });
                            return;
                        }

                        // A plain failure shows no result icon. The container fades out over 600
                        // ms, and the runnable runs once that fade ends.
                        FragmentRunnable showFailedScanScreen = new FragmentRunnable(ResultFragment.this) {
                            @Override
                            public final void doRun() {
                                runnable.run();
                            }
                        };
                        // The activity can be gone by the time the sweep ends. In that case
                        // nothing further happens and the runnable is never run.
                        Activity activity = ResultFragment.this.getActivity();
                        if(activity == null) {
                            return;
                        }

                        activity.runOnUiThread(new FragmentRunnable(ResultFragment.this) {
                            @Override
                            public final void doRun() {
                                ResultFragment.this.resultContainer.animate().alpha(0.0f).setDuration(600).setStartDelay(0L).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        showFailedScanScreen.run();
                                    }
                                }).start();
                            }
                        });
                    }
                });

                ResultFragment.this.progressAnimator.start();
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The timeout is armed at creation, so it fires even if no progress is ever reported.
        // updateProgress re-arms it and finishUpload removes it.
        handler.postDelayed(this.timeoutTask, 60000L);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_results, viewGroup, false);
        this.spinner = this.rootView.findViewById(R.id.spinKitActivityIndicator);
        this.customIndicator = this.rootView.findViewById(R.id.customActivityIndicator);
        this.uploadProgress = this.rootView.findViewById(R.id.uploadProgressBar);
        this.progressText = this.rootView.findViewById(R.id.progressTextView);
        this.resultText = this.rootView.findViewById(R.id.resultTextView);
        this.backgroundView = this.rootView.findViewById(R.id.zoomResultBackground);
        this.progressLayout = this.rootView.findViewById(R.id.progressBarLayout);
        this.resultLayout = this.rootView.findViewById(R.id.zoomResultLayout);
        this.resultContainer = this.rootView.findViewById(R.id.zoomResultContainer);
        this.resultBackground = this.rootView.findViewById(R.id.resultAnimationBackground);
        this.resultForeground = this.rootView.findViewById(R.id.resultAnimationForeground);
        this.resultFrame = this.rootView.findViewById(R.id.resultFrame);
        // Only a non-identity screen sets its background alpha here. It is opaque when
        // transparency is disabled. Otherwise the alpha comes from ResultUtils, using full-alpha
        // white when the default is requested, else the configured result background color.
        ResultUtils.applyResultBackground(this.backgroundView);
        if(!this.getArguments().getBoolean("isIdentityCheck")) {
            Drawable background = this.backgroundView.getBackground();
            Activity activity = this.getActivity();
            background.setAlpha(ZoomSDK.currentCustomization.disableBackgroundTransparency ? 0xFF : ResultUtils.getBackgroundAlpha(activity, ZoomSDK.useDefaultBackgroundAlpha ? 0xFFFFFFFF : ZoomSDK.currentCustomization.resultScreenCustomization.backgroundColor));
        }

        float scaleFactor = ResultUtils.layoutScale();
        float sizeScale = ZoomSDK.currentCustomization.sizeCustomization.scale;
        // Sizes are density times dp, truncated to int, then times both scale factors and
        // truncated again. For example, density 2.0 gives 160 px for 80 dp, and with scale factors
        // 1.0 and 1.2 that becomes 192 px.
        this.resultFrame.getLayoutParams().height = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        this.resultFrame.getLayoutParams().width = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        // SRC_IN keeps each drawable's shape and alpha but paints it in the single customization
        // color.
        this.resultBackground.setColorFilter(ResultUtils.resolveColor(this.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.animationBackgroundColor), PorterDuff.Mode.SRC_IN);
        this.resultForeground.setColorFilter(ResultUtils.resolveColor(this.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.animationForegroundColor), PorterDuff.Mode.SRC_IN);
        // mutate keeps the corner radii set below from leaking into other users of this drawable
        // resource.
        this.progressDrawable = (LayerDrawable)this.getResources().getDrawable(R.drawable.progress_bar);
        this.progressDrawable.mutate();
        // These casts fix the resource's structure. Layer 0 must be a GradientDrawable track, and
        // layer 1 a ScaleDrawable wrapping a LayerDrawable with progressFill and progressGlow
        // gradients; any other shape throws ClassCastException.
        GradientDrawable trackDrawable = (GradientDrawable)this.progressDrawable.getDrawable(0);
        LayerDrawable fillLayers = (LayerDrawable)((ScaleDrawable)this.progressDrawable.getDrawable(1)).getDrawable();
        GradientDrawable fillDrawable = (GradientDrawable)fillLayers.findDrawableByLayerId(R.id.progressFill);
        GradientDrawable glowDrawable = (GradientDrawable)fillLayers.findDrawableByLayerId(R.id.progressGlow);
        trackDrawable.setCornerRadius((int)((int)(Resources.getSystem().getDisplayMetrics().density * 3f) * scaleFactor * sizeScale));
        fillDrawable.setCornerRadius((int)((int)(Resources.getSystem().getDisplayMetrics().density * 3f) * scaleFactor * sizeScale));
        glowDrawable.setCornerRadius((int)((int)(Resources.getSystem().getDisplayMetrics().density * 3f) * scaleFactor * sizeScale));
        ResultUtils.styleProgressTrack(this.uploadProgress, trackDrawable);
        ResultUtils.styleProgressFill(this.uploadProgress, fillDrawable, glowDrawable);
        this.uploadProgress.setProgressDrawable(this.progressDrawable);
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams)this.uploadProgress.getLayoutParams();
        // The bar is 6 dp tall with a 25 dp top margin, scaled like every other size here.
        progressParams.height = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 6f) * scaleFactor * sizeScale);
        progressParams.topMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 25f) * scaleFactor * sizeScale);
        this.uploadProgress.setLayoutParams(progressParams);
        ResultUtils.styleMessageText(this.progressText);
        ResultUtils.styleMessageText(this.resultText);
        this.progressText.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        this.resultText.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        if(this.getArguments().getBoolean("isIdentityCheck")) {
            this.progressText.setText(this.getResources().getString(R.string.zoom_result_idscan_upload_message));
        }
        else {
            this.progressText.setText(this.getResources().getString(R.string.zoom_result_facemap_upload_message));
        }

        // For example, scale factors 1.0 and 1.2 give 21.6 sp.
        float textSize = 18f * scaleFactor * sizeScale;
        // The 18 sp text grows with the same factors as the layout sizes.
        this.progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        this.resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ViewGroup.MarginLayoutParams textParams = (LinearLayout.LayoutParams)this.progressText.getLayoutParams();
        textParams.topMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 15f) * scaleFactor * sizeScale);
        textParams.leftMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 20f) * scaleFactor * sizeScale);
        textParams.rightMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 20f) * scaleFactor * sizeScale);
        this.progressText.setLayoutParams(textParams);
        textParams = (LinearLayout.LayoutParams)this.resultText.getLayoutParams();
        textParams.topMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 15f) * scaleFactor * sizeScale);
        textParams.leftMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 20f) * scaleFactor * sizeScale);
        textParams.rightMargin = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 20f) * scaleFactor * sizeScale);
        this.resultText.setLayoutParams(textParams);
        ViewGroup.LayoutParams indicatorParams = this.customIndicator.getLayoutParams();
        indicatorParams.height = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        indicatorParams.width = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        this.customIndicator.setLayoutParams(indicatorParams);
        indicatorParams = this.spinner.getLayoutParams();
        indicatorParams.height = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        indicatorParams.width = (int)((int)(Resources.getSystem().getDisplayMetrics().density * 80f) * scaleFactor * sizeScale);
        this.spinner.setLayoutParams(indicatorParams);
        // A nonzero custom indicator image replaces the spinner with that image spinning
        // endlessly. Otherwise the SpinKit spinner is styled and shown.
        if(ResultUtils.getCustomActivityIndicatorImage() != 0) {
            this.customIndicator.setImageResource(ResultUtils.getCustomActivityIndicatorImage());
            this.customIndicator.clearAnimation();
            this.customIndicator.setVisibility(View.VISIBLE);
            // Endless rotation around the image center
            Animation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setInterpolator(new LinearInterpolator());
            // The configured interval is the time in milliseconds for one full turn.
            rotation.setDuration(ZoomSDK.currentCustomization.resultScreenCustomization.activityIndicatorRotationInterval);
            rotation.setRepeatCount(Animation.INFINITE);
            this.customIndicator.startAnimation(rotation);
        }
        else {
            SpinKitDrawable spinnerDrawable = new SpinKitDrawable();
            ResultUtils.styleSpinner(spinnerDrawable, this.spinner);
            this.spinner.setIndeterminateDrawable(spinnerDrawable);
            this.spinner.setVisibility(View.VISIBLE);
        }

        if(ZoomSDK.currentCustomization.resultScreenCustomization.showUploadProgressBar) {
            this.uploadProgress.setVisibility(View.VISIBLE);
            this.getActivity().runOnUiThread(new FragmentRunnable(this) {
                @Override
                public final void doRun() {
                    ProgressBar progressBar = ResultFragment.this.uploadProgress;
                    // The intro fills the bar to 3000 over 3 s. Under updateProgress's formula
                    // that equals a reported fraction of 0.4, so smaller reports will not move the
                    // bar past it.
                    ResultFragment.this.progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progressBar.getProgress(), 3000});
                    ResultFragment.this.progressAnimator.setDuration(3000L);
                    ResultFragment.this.progressAnimator.start();
                }
            });
        }
        else {
            this.uploadProgress.setVisibility(View.INVISIBLE);
        }

        // The result container fades in over 800 ms when the view is first shown.
        this.getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public final void doRun() {
                ResultFragment.this.resultContainer.animate().alpha(1.0f).setDuration(800L).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
            }
        });
        return this.rootView;
    }
}
