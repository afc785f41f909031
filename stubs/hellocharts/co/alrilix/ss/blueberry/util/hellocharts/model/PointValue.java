/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

public class PointValue extends lecho.lib.hellocharts.model.PointValue {

    public PointValue(float x, float y) {
        super(x, y);
    }
}
