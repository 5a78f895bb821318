package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomSessionActivityImpl$12 extends AnimatorListenerAdapter {
    private View view;

    ZoomSessionActivityImpl$12(View view) 
    {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // 4 is View.INVISIBLE, so the view keeps its layout space instead of collapsing as with
        // GONE.
        this.view.setVisibility(4);
    }
}
