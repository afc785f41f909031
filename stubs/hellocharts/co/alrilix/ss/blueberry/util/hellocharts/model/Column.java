/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Column extends lecho.lib.hellocharts.model.Column {

    public Column(List<SubcolumnValue> values) {
        super(new ArrayList<lecho.lib.hellocharts.model.SubcolumnValue>(values));
    }
}
