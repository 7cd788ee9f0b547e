// Stand-in for MPAndroidChart 2.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Where and how the chart lists its colours with their labels. Sizes are in dp.
 */
public class Legend {

    /**
     * Only two positions exist here, while MPAndroidChart's LegendPosition has many more, such as
     * RIGHT_OF_CHART and BELOW_CHART_CENTER.
     */
    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER,
        BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private final float formSize = 8f;
    private final float formToTextSpace = 5f;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private final float xOffset = 5f;
    private float yOffset = 5f;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * The size is stored in dp as given, while the library converts it to pixels when set.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
