/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.formatter;

/**
 * Formats the value labels of a line with the given number of decimal digits.
 */
public class SimpleLineChartValueFormatter extends lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter {

    public SimpleLineChartValueFormatter(int decimalDigitsNumber) {
        super(decimalDigitsNumber);
    }
}
