/*
 * Computes slice angles in refresh and draws them in onDraw as filled wedges, clockwise from the
 * top. setDataMap, setColors and setMinAngle only store their inputs, so nothing changes on screen
 * until refresh runs. refresh first sizes each positive value in proportion, with minAngle as a
 * floor, then rescales so the angles total 360, pinning any slice that falls below the floor.
 * onDraw reads only angles and colors, so later edits to the values list have no effect until the
 * next refresh.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: slice i is sized by value i and painted with color i. A slice with a value gets at
 * least the minimum angle; the others shrink to make room.
 */
public class PieChatView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Integer> values = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int minAngle;
    private float[] angles = new float[0];

    public PieChatView(Context context) {
        super(context);
    }

    public PieChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is held, not copied, and must contain no null, since refresh unboxes every entry.
     */
    public void setDataMap(List<Integer> values) {
        this.values = values;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setMinAngle(int minAngle) {
        this.minAngle = minAngle;
    }

    /** Recomputes the slice angles from the data and redraws. */
    public void refresh() {
        // A value of zero or less keeps angle 0 and gets no slice. If the total is 0, every angle
        // stays 0 and nothing is drawn.
        angles = new float[values.size()];
        long total = 0;
        for (Integer v : values) {
            total += v;
        }
        float sum = 0;
        for (int i = 0; i < angles.length; i++) {
            int v = values.get(i);
            if (total > 0 && v > 0) {
                // With values 1 and 99 and minAngle 20, the raw angles 3.6 and 356.4 become 20 and
                // 356.4, for a sum of 376.4.
                angles[i] = Math.max(minAngle, 360f * v / total);
            }
            sum += angles[i];
        }
        if (sum > 0) {
            boolean[] pinned = new boolean[angles.length];
            boolean changed = true;
            // Each pass scales the unpinned slices to fill what the pinned ones leave. A slice
            // that drops below minAngle is pinned there and the pass repeats, and each repeat pins
            // a new slice, so the loop ends. Continuing the example: pass one scales by 360/376.4,
            // giving 19.13 (pinned at 20) and 340.87. Pass two scales 340.87 by 340/340.87, giving
            // 340, and the total is 360.
            while (changed) {
                changed = false;
                float pinnedSum = 0;
                float freeSum = 0;
                for (int i = 0; i < angles.length; i++) {
                    if (pinned[i]) {
                        pinnedSum += angles[i];
                    } else {
                        freeSum += angles[i];
                    }
                }
                // If nothing is left free, or the pinned slices alone reach 360, all angles are
                // scaled to total 360. For example, 20 equal values at minAngle 20 sum to 400 and
                // end at 18 each, below the floor.
                if (freeSum <= 0 || pinnedSum >= 360f) {
                    float all = pinnedSum + freeSum;
                    for (int i = 0; i < angles.length; i++) {
                        angles[i] = angles[i] * 360f / all;
                    }
                    break;
                }
                // Scale is taken before this pass pins anything, so a slice pinned here keeps
                // minAngle and the next pass rebalances the rest.
                float scale = (360f - pinnedSum) / freeSum;
                for (int i = 0; i < angles.length; i++) {
                    if (!pinned[i] && angles[i] > 0) {
                        angles[i] = angles[i] * scale;
                        if (angles[i] < minAngle) {
                            angles[i] = minAngle;
                            pinned[i] = true;
                            changed = true;
                        }
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height defaults to the measured width, so a wrap_content height makes the view square.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pie is the largest square inside the padding, centered along whichever axis has room
        // to spare.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        // drawArc measures from the 3 o'clock position, so -90 starts the first slice at the top.
        float start = -90;
        for (int i = 0; i < angles.length; i++) {
            if (angles[i] <= 0) {
                continue;
            }
            // Colors match values by index; a value with no color at its index is drawn grey.
            paint.setColor(i < colors.size() ? colors.get(i) : 0xFFCCCCCC);
            canvas.drawArc(oval, start, angles[i], true, paint);
            start += angles[i];
        }
    }
}
