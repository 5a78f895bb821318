// Stand-in for MPAndroidChart's ComponentBase (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Typeface;

/** What the chart's parts share: enabled, typeface and text size (given in dp, kept within 6..24). */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected Typeface mTypeface = null;
    protected float mTextSize = Resources.getSystem().getDisplayMetrics().density * 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTextSize(float size) {
        size = Math.max(6f, Math.min(24f, size));
        mTextSize = Resources.getSystem().getDisplayMetrics().density * size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
