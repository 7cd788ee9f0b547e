package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Graph view drawing the grid, the axis labels and its series; subclasses draw each series'
 * points. The ranges follow the data unless set by setXRange/setYRange. The title is not drawn.
 */
public abstract class GraphView2 extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final List<Series> series = new ArrayList<>();
    private String[] horizontalLabels;
    private boolean manualX;
    private boolean manualY;
    private double xMin, xMax, yMin, yMax;

    public GraphView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphView2(Context context, String title) {
        super(context);
    }

    /**
     * Draws one series. A value maps to x = horstart + 1 + (X - minX) / diffX * graphwidth and
     * y = border + graphheight - (Y - minY) / diffY * graphheight.
     */
    protected abstract void drawSeries(Canvas canvas, DataPoint[] values, float graphwidth,
                                       float graphheight, float border, double minX, double minY,
                                       double diffX, double diffY, float horstart, Series.Style style);

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void addSeries(Series s) {
        s.addView(this);
        series.add(s);
        invalidate();
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
        invalidate();
    }

    public void setXRange(double min, double max) {
        manualX = true;
        xMin = min;
        xMax = max;
        invalidate();
    }

    public void setYRange(double min, double max) {
        manualY = true;
        yMin = min;
        yMax = max;
        invalidate();
    }

    /** The whole range is always shown, so this only redraws. */
    public void scrollToEnd() {
        invalidate();
    }

    public void onDataChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GraphViewStyle style = graphViewStyle;
        paint.setTextSize(style.getTextSize());
        paint.setStrokeWidth(1);
        DecimalFormat format = new DecimalFormat("0.00");

        double minX = manualX ? xMin : Double.MAX_VALUE, maxX = manualX ? xMax : -Double.MAX_VALUE;
        double minY = manualY ? yMin : Double.MAX_VALUE, maxY = manualY ? yMax : -Double.MAX_VALUE;
        for (Series s : series) {
            for (DataPoint p : s.values) {
                if (!manualX) {
                    minX = Math.min(minX, p.getX());
                    maxX = Math.max(maxX, p.getX());
                }
                if (!manualY) {
                    minY = Math.min(minY, p.getY());
                    maxY = Math.max(maxY, p.getY());
                }
            }
        }
        if (minX > maxX || minY > maxY) {
            return;
        }
        double diffX = maxX - minX == 0 ? 1 : maxX - minX;
        double diffY = maxY - minY == 0 ? 1 : maxY - minY;

        String[] labels = horizontalLabels;
        if (labels == null) {
            int numH = style.getNumHorizontalLabels() > 1 ? style.getNumHorizontalLabels() : 5;
            labels = new String[numH];
            for (int i = 0; i < numH; i++) {
                labels[i] = format.format(minX + diffX * i / (numH - 1));
            }
        }

        float border = style.getTextSize();
        float density = getResources().getDisplayMetrics().density;
        // Room above the top line for the value bubble that LineGraphView draws up to 36 dp above
        // the last point, and right of the last point for that bubble (a sixth of the value's
        // width and 5 dp) and for half of the last horizontal label, so none of them is cut off.
        float top = border + 36 * density;
        float right = labels.length == 0 ? 0 : paint.measureText(labels[labels.length - 1]) / 2;
        right = Math.max(right, paint.measureText(format.format(maxY) + "%") / 6 + 5 * density);
        float height = getHeight();
        float width = getWidth() - right;
        float graphheight = height - top - border;
        float horstart = style.getVerticalLabelsWidth();
        if (horstart == 0) {
            horstart = paint.measureText(format.format(maxY)) + style.getVerticalLabelMargin();
        }
        float graphwidth = width - horstart - 1;
        GraphViewStyle.GridStyle grid = style.getGridStyle();

        // vertical axis: labels and horizontal grid lines, top to bottom
        int numV = style.getNumVerticalLabels() > 1 ? style.getNumVerticalLabels() : 5;
        for (int i = 0; i < numV; i++) {
            float y = top + graphheight * i / (numV - 1);
            if (grid != GraphViewStyle.GridStyle.VERTICAL) {
                paint.setColor(style.getGridColor());
                canvas.drawLine(horstart, y, width, y, paint);
            }
            paint.setColor(style.getVerticalLabelsColor());
            Paint.Align align = style.getLabelAlignment();
            paint.setTextAlign(align);
            float x = align == Paint.Align.RIGHT ? horstart - style.getVerticalLabelMargin()
                    : align == Paint.Align.CENTER ? horstart / 2 : 0;
            canvas.drawText(format.format(maxY - diffY * i / (numV - 1)), x, y + style.getTextSize() / 3, paint);
        }

        // horizontal axis: labels and vertical grid lines, left to right
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            float x = labels.length > 1 ? horstart + 1 + graphwidth * i / (labels.length - 1) : horstart + 1;
            if (grid != GraphViewStyle.GridStyle.HORIZONTAL) {
                paint.setColor(style.getGridColor());
                canvas.drawLine(x, top, x, top + graphheight, paint);
            }
            paint.setColor(style.getHorizontalLabelsColor());
            canvas.drawText(labels[i], x, height - style.getTextSize() / 4, paint);
        }

        for (Series s : series) {
            drawSeries(canvas, s.values, graphwidth, graphheight, top, minX, maxY - diffY, diffX, diffY, horstart, s.getStyle());
        }
    }
}
