/*
 * Shows a version warning dialog whose action button stays disabled for seven seconds, after which
 * the user can dismiss it through the hosting CameraHost activity. onButtonsEnabled fills the
 * views and starts the countdown, and onPause and onButtonPressed cancel it.
 */
package com.jalvolia.zoom.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class VersionWarningFragment extends ZoomDialogFragment {
    private CountDownTimer countDownTimer = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // Cancelling on pause keeps onFinish from touching the button while the fragment is
            // not in front.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected final void onStateChanged() {
        // The cast throws if the hosting activity is not a CameraHost; the null check covers a
        // detached fragment.
        CameraHost host = (CameraHost)getActivity();
        if (host != null) {
            host.onVersionWarningExit();
        }
    }

    @Override
    protected final void updateUi() {
    }

    @Override
    protected final void onButtonsEnabled() {
        iconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_logo_big));
        iconView.setVisibility(View.VISIBLE);
        headerView.setText("Version Warning");
        setDialogText("You are using an outdated version of ZoOm in a non-production App.\n\nPlease let the application owner know that this application needs to be upgraded.");
        subtextView.setVisibility(View.VISIBLE);
        subtextView.setText("");
        // setLetterSpacing exists from API 21 on, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            headerView.setLetterSpacing(0.05f);
        }
        actionButton.setText("One Moment");
        actionButton.setEnabled(false);
        final VersionWarningFragment fragment = this;
        // Runs 7000 ms in 1000 ms ticks, and onTick does nothing, so only onFinish matters: it
        // enables the button after seven seconds.
        this.countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {}

            @Override
            public final void onFinish() {
                fragment.actionButton.setText("");
                fragment.actionButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected final void onButtonPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        CameraHost host = (CameraHost)getActivity();
        if (host != null) {
            host.setVersionWarningVisible(false);
        }
    }
}
