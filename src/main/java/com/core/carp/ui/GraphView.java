/*
 * Adapts GraphView2 to line-drawing subclasses: GraphView2.onDraw calls drawSeries once per
 * series, and drawSeries passes every argument unchanged to the abstract drawLineSeries, so a
 * subclass implements only that method. Both constructors keep the context and point seriesPaint
 * at the parent's paint. A subclass drawing with seriesPaint therefore shares one Paint with the
 * grid and labels, and it starts from whatever color, text size and alignment onDraw last set.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Graph whose subclasses draw a series with the shared paint b through a(...).
 */
public abstract class GraphView extends GraphView2 {

    /** A point of a series. */
    public static class DataPoint implements com.core.carp.ui.DataPoint {
        private final double x;
        private final double y;

        public DataPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }

    protected final Context context;
    protected final Paint seriesPaint;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This is the same Paint object as paint, so a change made through either field is seen
        // through the other.
        seriesPaint = paint;
    }

    public GraphView(Context context, String title) {
        super(context, title);
        this.context = context;
        seriesPaint = paint;
    }

    public abstract void drawLineSeries(Canvas canvas, com.core.carp.ui.DataPoint[] values, float graphwidth,
                           float graphheight, float border, double minX, double minY,
                           double diffX, double diffY, float horstart, GraphSeries.Style style);

    @Override
    protected void drawSeries(Canvas canvas, com.core.carp.ui.DataPoint[] values, float graphwidth,
                              float graphheight, float border, double minX, double minY,
                              double diffX, double diffY, float horstart, Series.Style style) {
        // GraphView2.onDraw passes minY as maxY - diffY. A flat series at 5 therefore gets minY 4
        // and diffY 1.
        drawLineSeries(canvas, values, graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart, style);
    }
}
