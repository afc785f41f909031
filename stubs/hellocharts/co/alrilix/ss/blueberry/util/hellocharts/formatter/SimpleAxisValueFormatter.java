/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.formatter;

/**
 * Formats the labels of an axis; setDecimalDigitsNumber and setDecimalSeparator are the library's.
 */
public class SimpleAxisValueFormatter extends lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter {

    public SimpleAxisValueFormatter() {
        super();
    }
}
