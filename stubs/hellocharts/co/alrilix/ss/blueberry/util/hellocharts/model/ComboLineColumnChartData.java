/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

/**
 * Columns and lines in one chart. The library keeps the given data objects (no copy), so the
 * app's Line fields reach the renderer.
 */
public class ComboLineColumnChartData extends lecho.lib.hellocharts.model.ComboLineColumnChartData {

    public ComboLineColumnChartData(ColumnChartData columnChartData, LineChartData lineChartData) {
        super(columnChartData, lineChartData);
    }
}
