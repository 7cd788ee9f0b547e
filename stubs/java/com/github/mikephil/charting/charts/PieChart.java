// Stand-in for MPAndroidChart 2.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;
import java.util.Locale;

/**
 * Draws a pie (or, with the hole on, a ring) of the data set's values, starting at the rotation
 * angle and going clockwise, with the legend beside or below it. Radii of the hole and the
 * transparent circle are in percent of the pie's radius.
 */
public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private String description = "Description";
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int transparentCircleColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The coefficient is stored but nothing reads it, and this stub has no touch handling, so a
     * drag never spins or flings the chart. MPAndroidChart uses this value to slow a fling after
     * rotation and clamps it to below 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * Stored only: this stub never draws text in the hole, whereas MPAndroidChart draws the
     * chart's centre text there while this is on.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Stored only: with no touch handling the pie never turns under a finger, whereas
     * MPAndroidChart lets the user rotate it by dragging while this is true.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Grows the slices from nothing to their full angles.
     */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing.getInterpolation(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Null clears the highlight; as no value can be selected here, that only redraws.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", area.centerX(), area.centerY(), textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        drawLegend(canvas, area, set, density);
        if (description != null && !description.isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 10f * density,
                    getHeight() - getPaddingBottom() - 10f * density, textPaint);
        }
        float shift = set.getSelectionShift() * density;
        float radius = Math.min(area.width(), area.height()) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float total = set.getYValueSum();

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(entries.get(i).getVal()) / total * 360f * phaseY;
            float space = set.getSliceSpace();
            if (sweep > space) {
                oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            }
            angle += sweep;
        }

        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        if (data.isDrawValuesEnabled() && data.getValueTextSize() > 0) {
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
            angle = rotationAngle;
            for (Entry entry : entries) {
                float sweep = total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f * phaseY;
                double middle = Math.toRadians(angle + sweep / 2f);
                String text = usePercentValues
                        ? String.format(Locale.US, "%.1f %%", total == 0 ? 0f : entry.getVal() / total * 100f)
                        : String.format(Locale.US, "%.1f", entry.getVal());
                canvas.drawText(text, cx + labelRadius * (float) Math.cos(middle),
                        cy + labelRadius * (float) Math.sin(middle), textPaint);
                angle += sweep;
            }
        }
    }

    /**
     * One colour square and label per slice; the space the legend takes is removed from area.
     */
    private void drawLegend(Canvas canvas, RectF area, PieDataSet set, float density) {
        List<Entry> entries = set.getYVals();
        List<String> labels = data.getXVals();
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * density;
        float formToText = legend.getFormToTextSpace() * density;
        float xOffset = legend.getXOffset() * density;
        float yOffset = legend.getYOffset() * density;
        float lineHeight = Math.max(form, textPaint.getTextSize());
        String[] texts = new String[entries.size()];
        float widest = 0f;
        for (int i = 0; i < entries.size(); i++) {
            int x = entries.get(i).getXIndex();
            texts[i] = x >= 0 && x < labels.size() ? labels.get(x) : "";
            widest = Math.max(widest, textPaint.measureText(texts[i]));
        }
        // Only RIGHT_OF_CHART_CENTER is honoured here; every other position falls to the else
        // branch, one unwrapped row at the bottom left. MPAndroidChart instead places each
        // LegendPosition where its name says.
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER) {
            float width = form + formToText + widest;
            float step = lineHeight + legend.getYEntrySpace() * density;
            float left = area.right - xOffset - width;
            float top = area.centerY() - step * entries.size() / 2f + yOffset;
            for (int i = 0; i < entries.size(); i++) {
                float y = top + i * step;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, y, left + form, y + form, paint);
                canvas.drawText(texts[i], left + form + formToText, y + form, textPaint);
            }
            area.right = left - xOffset;
        } else {
            float x = area.left + xOffset;
            float y = area.bottom - yOffset - lineHeight;
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + form, y + form, paint);
                canvas.drawText(texts[i], x + form + formToText, y + form, textPaint);
                x += form + formToText + textPaint.measureText(texts[i]) + legend.getXEntrySpace() * density;
            }
            area.bottom = y - yOffset;
        }
    }
}
