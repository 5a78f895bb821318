package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * After the animation ends, pins contentView in place with its current size and fixed margins built
 * from its current position.
 */
final class ZoomSessionActivityImpl$9 extends AnimatorListenerAdapter {
    private ZoomSessionActivityImpl sessionActivity;
    private Activity activity;

    ZoomSessionActivityImpl$9(ZoomSessionActivityImpl s, Activity a)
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
