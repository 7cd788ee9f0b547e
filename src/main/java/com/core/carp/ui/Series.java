package com.core.carp.ui;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its points in ascending x order. It also keeps the views that are told when the data
 * changes.
 */
public class Series {

    // Style
    final Style style;

    // Title
    final String title;

    // Views
    private final List<GraphView2> views = new ArrayList<>();


    // Data
    DataPoint[] values;

    public Series(DataPoint[] values) {
        this.title = null;
        this.style = new Style();
        this.values = values;
        // Throws IllegalArgumentException if any x is lower than the one before it.
        validateOrder();
    }

    public Series(String title, Style style, DataPoint[] values) {
        this.title = title;
        this.style = style != null ? style : new Style();
        this.values = values;

        validateOrder();
    }

    /**
     * add a view to this series.
     * It will only be added internally to the list.
     *
     * @param view
     */
    public void addView(GraphView2 view) {
        views.add(view);
    }

    /**
     * append a value to the series.
     * The whole array is copied on each call.
     *
     * @param value
     */
    @Deprecated
    public void appendData(DataPoint value, boolean scrollToEnd) {
        // check order
        if (value.getX() < values[values.length - 1].getX()) {
            // An equal x is accepted; only a lower one is rejected. The series must already hold
            // at least one point.
            throw new IllegalArgumentException("new x-value must be greater then the last value. x-values has to be ordered in ASC.");
        }

        // Every call copies the whole array into a new one that is one slot longer.
        DataPoint[] newValues = new DataPoint[values.length + 1];
        System.arraycopy(values, 0, newValues, 0, values.length);
        newValues[values.length] = value;
        values = newValues;

        // notify
        for (GraphView2 view : views) {
            // Views are only asked to scroll here; onDataChanged is never called.
            if (scrollToEnd)
                view.scrollToEnd();
        }

    }

    /**
     * append a new value to the series.
     * If the series already holds maxDataPoints values, the oldest one is dropped.
     *
     * @param value new data
     * @param scrollToEnd true => graphview will scroll to the end (maxX)
     * @param maxDataPoints if max data count reached, the oldest data is removed from the array. So your array size will denfitely not be bigger then maxDataPoints
     */
    public void appendDataLimited(DataPoint value, boolean scrollToEnd, int maxDataPoints) {
        // check order
        if (value.getX() < values[values.length - 1].getX()) {
            throw new IllegalArgumentException("new x-value must be greater then the last value. x-values has to be ordered in ASC.");
        }

        synchronized (values) {
            DataPoint[] newValues;
            if (values.length < maxDataPoints) {
                newValues = new DataPoint[values.length + 1];
                System.arraycopy(values, 0, newValues, 0, values.length);
                newValues[values.length] = value;
            } else {
                // Drops the oldest points. With maxDataPoints 3, [a,b,c] plus d gives [b,c,d].
                newValues = new DataPoint[maxDataPoints];
                System.arraycopy(values, values.length-maxDataPoints+1, newValues, 0, maxDataPoints-1);
                newValues[maxDataPoints-1] = value;
            }
            values = newValues;
        }

        // notify
        for (GraphView2 view : views) {
            if (scrollToEnd)
                view.scrollToEnd();
        }
    }

    public Style getStyle() {
        return style;
    }

    /**
     * removes a view from this series.
     * It will only be removed from the internally list.
     * @param view
     */
    public void removeView(GraphView2 view) {
        views.remove(view);
    }

    /**
     * replaces the data.
     *
     * @param values new values
     */
    public void resetData(DataPoint[] values) {
        // The new array is assigned before it is checked. If the check throws, the array stays
        // assigned and no view is notified.
        this.values = values;
        validateOrder();
        // notify
        for (GraphView2 view : views) {
            view.onDataChanged();
        }
    }

    private void validateOrder() {
        // An empty array always passes.
        if (values.length > 0) {
            double lastGreaterX = values[0].getX();
            for (int i = 1; i < values.length; i++) {
                // Uses a strict compare, so repeated x values are allowed.
                if (lastGreaterX > values[i].getX()) {
                    throw new IllegalArgumentException("The order of the values is not correct. X-Values have to be ordered ASC. First the lowest x value and at least the highest x value.");
                } else {
                    lastGreaterX = values[i].getX();
                }
            }
        }
    }

    /**
     * Line style. The no-argument constructor gives a red-orange line 3 px thick.
     */
    public static class Style {

        /*
         * Defines the thickness of the line
         */
        public int thickness;
        /*
         * Defines the color. Same RGB Color as you would specifiy with
         * android.graphics.Color
         */
        public int color;

        /**
         * Stays null unless setCustomPaint is called.
         */
        private ItemIndexResolver customPaint;

        public Style() {
            color = Color.parseColor("#ff3333");
            thickness = 3;
        }

        public Style(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }

        public ItemIndexResolver getCustomPaint() {
            return customPaint;
        }

        public void setCustomPaint(ItemIndexResolver customPaint) {
            this.customPaint = customPaint;
        }
    }
}
