/*
 * Exposes a point's x and y, which the graph code reads for plotting.
 */
package com.core.carp.ui;

public interface DataPoint {
    double getX();
    double getY();
}
