/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Axis with manual values. setHasLines returns this class so the chained call in the screens
 * keeps its type; the other setters are the library's.
 */
public class Axis extends lecho.lib.hellocharts.model.Axis {

    public Axis(List<AxisValue> values) {
        // Null throws here; hellocharts treats null as empty.
        super(new ArrayList<lecho.lib.hellocharts.model.AxisValue>(values));
    }

    @Override
    public Axis setHasLines(boolean hasLines) {
        super.setHasLines(hasLines);
        return this;
    }
}
