// Stand-in for MPAndroidChart 2.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie: one Entry each, coloured in turn from the colour list.
 */
public class PieDataSet {
    private final List<Entry> yVals;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * Gap between slices, in degrees (at most 45).
     */
    public void setSliceSpace(float degrees) {
        this.sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * How far a highlighted slice stands out, in dp.
     */
    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry entry : yVals) {
            sum += Math.abs(entry.getVal());
        }
        return sum;
    }
}
