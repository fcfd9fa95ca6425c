/*
 * Receives Point values one at a time to plot.
 */
package com.almetix.kinggridsign;

public interface Plotter {
    void plot(Point point);
}
