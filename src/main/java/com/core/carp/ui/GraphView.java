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

    protected final Context a;
    protected final Paint b;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = context;
        b = paint;
    }

    public GraphView(Context context, String title) {
        super(context, title);
        a = context;
        b = paint;
    }

    public abstract void a(Canvas canvas, com.core.carp.ui.DataPoint[] values, float graphwidth,
                           float graphheight, float border, double minX, double minY,
                           double diffX, double diffY, float horstart, GraphSeries.Style style);

    @Override
    protected void drawSeries(Canvas canvas, com.core.carp.ui.DataPoint[] values, float graphwidth,
                              float graphheight, float border, double minX, double minY,
                              double diffX, double diffY, float horstart, Series.Style style) {
        a(canvas, values, graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart, style);
    }
}
