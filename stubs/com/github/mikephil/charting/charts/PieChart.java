// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart v3.1.0): the library is not served
// from Maven Central. A plain View that draws its slices, hole, centre text, highlighted slice and legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private Highlight[] mIndicesToHighlight;

    private CharSequence mCenterText = "";
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Entries built from (value, data) carry no label, so with this on there is still nothing to write. */
    private boolean mDrawEntryLabels = true;
    private float mExtraTopOffset = 0f;
    private float mPhaseY = 1f;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final float mDensity;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f * mDensity);
        mHolePaint.setColor(Color.WHITE);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(sizeDp * mDensity);
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset * mDensity;
    }

    /** Grows the slices from nothing to their full angles; the pie has no x axis, so durationX only sets the length. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        IPieDataSet set = mData.getDataSet();
        float pad = 8f * mDensity;
        float shift = 12f * mDensity;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();

        List<LegendEntry> legend = legendEntries(set);
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(mLegend.getTextSize());
        float lineHeight = mTextPaint.getFontSpacing();
        List<List<LegendEntry>> lines = mLegend.isEnabled() ? wrap(legend, width - 2 * pad) : new ArrayList<List<LegendEntry>>();
        float legendHeight = lines.isEmpty() ? 0f : lines.size() * lineHeight + 2 * pad;

        float top = getPaddingTop() + mExtraTopOffset + pad;
        float bottom = getHeight() - getPaddingBottom() - legendHeight - pad;
        float cx = getPaddingLeft() + width / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min(width, bottom - top) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = mData.getYValueSum();
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sliceAngle = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f * mPhaseY;
            float space = (float) Math.toDegrees(set.getSliceSpace() / radius);
            if (sliceAngle > space) {
                mSlicePaint.setColor(set.getColor(i));
                RectF box = mCircleBox;
                if (isHighlighted(i)) {
                    box = new RectF(cx - radius - shift, cy - radius - shift, cx + radius + shift, cy + radius + shift);
                }
                canvas.drawArc(box, angle + space / 2f, sliceAngle - space, true, mSlicePaint);
            }
            if (set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sliceAngle / 2f);
                float r = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
                mTextPaint.setTextSize(set.getValueTextSize());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(set.getEntryForIndex(i).getValue()),
                        cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
            angle += sliceAngle;
        }

        float holeRadius = radius * mHoleRadiusPercent / 100f;
        if (mDrawHole) {
            canvas.drawCircle(cx, cy, holeRadius, mHolePaint);
        }
        if (mCenterText.length() > 0) {
            int textWidth = (int) Math.max(1f, (mDrawHole ? holeRadius : radius) * 2f * 0.9f);
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, textWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        drawLegend(canvas, lines, getHeight() - getPaddingBottom() - legendHeight, lineHeight, pad);
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    /** The custom entries if set; otherwise one colour per slice and the data set's label. */
    private List<LegendEntry> legendEntries(IPieDataSet set) {
        List<LegendEntry> entries = new ArrayList<>();
        if (mLegend.isLegendCustom()) {
            for (LegendEntry e : mLegend.getEntries()) {
                entries.add(e);
            }
            return entries;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            LegendEntry e = new LegendEntry();
            e.formColor = set.getColor(i);
            entries.add(e);
        }
        LegendEntry label = new LegendEntry();
        label.formColor = Color.TRANSPARENT;
        label.label = set.getLabel();
        entries.add(label);
        return entries;
    }

    private float entryWidth(LegendEntry e) {
        float form = mTextPaint.getTextSize();
        return form + (e.label == null ? 0f : form / 2f + mTextPaint.measureText(e.label));
    }

    private List<List<LegendEntry>> wrap(List<LegendEntry> entries, float maxWidth) {
        List<List<LegendEntry>> lines = new ArrayList<>();
        List<LegendEntry> line = new ArrayList<>();
        float used = 0f;
        float gap = mTextPaint.getTextSize();
        for (LegendEntry e : entries) {
            float w = entryWidth(e);
            if (!line.isEmpty() && used + gap + w > maxWidth) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0f;
            }
            used += (line.isEmpty() ? 0f : gap) + w;
            line.add(e);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private void drawLegend(Canvas canvas, List<List<LegendEntry>> lines, float top, float lineHeight, float pad) {
        boolean rtl = mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        float form = mTextPaint.getTextSize();
        float gap = form;
        float baseline = top + pad - mTextPaint.ascent();
        for (List<LegendEntry> line : lines) {
            float lineWidth = -gap;
            for (LegendEntry e : line) {
                lineWidth += gap + entryWidth(e);
            }
            float x = rtl ? (getWidth() + lineWidth) / 2f : (getWidth() - lineWidth) / 2f;
            for (LegendEntry e : line) {
                float w = entryWidth(e);
                float formLeft = rtl ? x - form : x;
                if (e.formColor != Color.TRANSPARENT) {
                    mSlicePaint.setColor(e.formColor);
                    canvas.drawRect(formLeft, baseline - form * 0.8f, formLeft + form * 0.8f, baseline, mSlicePaint);
                }
                if (e.label != null) {
                    float textLeft = rtl ? x - w : x + form * 1.5f;
                    mTextPaint.setColor(Color.BLACK);
                    canvas.drawText(e.label, textLeft, baseline, mTextPaint);
                }
                x = rtl ? x - w - gap : x + w + gap;
            }
            baseline += lineHeight;
        }
    }
}
