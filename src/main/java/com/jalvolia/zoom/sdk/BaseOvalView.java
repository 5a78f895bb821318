package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view with the face oval: the cut-out, its fill and its outline, centred, two thirds of the
 * width wide and 1.3 times as tall.
 */
class BaseOvalView extends View {
    RectF backgroundOval;
    RectF strokeOval;
    RectF fillOval;
    Paint backgroundOvalPaint;
    Paint strokePaint;

    BaseOvalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        backgroundOvalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundOvalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float ovalWidth = width * 2f / 3f;
        float ovalHeight = Math.min(ovalWidth * 1.3f, height * 0.8f);
        float left = (width - ovalWidth) / 2f;
        float top = (height - ovalHeight) / 2f;
        backgroundOval = new RectF(left, top, left + ovalWidth, top + ovalHeight);
        fillOval = new RectF(backgroundOval);
        float inset = strokePaint.getStrokeWidth() / 2f;
        strokeOval = new RectF(backgroundOval);
        strokeOval.inset(inset, inset);
    }

    RectF getOvalRect() {
        return backgroundOval != null ? backgroundOval : new RectF();
    }
}
