package com.core.carp.ui;

/**
 * Series of a GraphView; its Style is the Series style (color and thickness).
 */
public class GraphSeries extends Series {

    public GraphSeries(String title, Style style, DataPoint[] values) {
        super(title, style, values);
    }
}
