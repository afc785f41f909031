/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

/**
 * Shape of a line's points. CIRCLE and SQUARE are the library's shapes; CUSTOM is the app's own,
 * drawn by renderer.LineChartRenderer (a bar over the entry's min-max range with end caps and a
 * dot at the value). Line.setShape maps this enum to the library's.
 */
public enum ValueShape {
    CIRCLE, SQUARE, CUSTOM
}
