/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

import co.alrilix.ss.blueberry.model.Graph;

/**
 * Line with the app's additions: the point shape CUSTOM, the graph whose entries the CUSTOM
 * points read (their min-max range), the chart type ("FQ" fruit quality, "Y" yield) and the
 * values to be moved: 1-based indexes of points whose value label is drawn below the point
 * instead of above. renderer.LineChartRenderer draws them.
 */
public class Line extends lecho.lib.hellocharts.model.Line {

    private ValueShape valueShape = ValueShape.CIRCLE;
    private Graph graph;
    private String type;
    private ArrayList<Integer> valuesToBeMoved;

    public Line(List<PointValue> values) {
        super(new ArrayList<lecho.lib.hellocharts.model.PointValue>(values));
    }

    /**
     * Sets the app's shape and the library's nearest one (CUSTOM has none: the library keeps
     * CIRCLE, and the app's renderer draws CUSTOM itself).
     */
    public Line setShape(ValueShape shape) {
        this.valueShape = shape;
        if (shape == ValueShape.SQUARE) {
            super.setShape(lecho.lib.hellocharts.model.ValueShape.SQUARE);
        } else {
            super.setShape(lecho.lib.hellocharts.model.ValueShape.CIRCLE);
        }
        return this;
    }

    public ValueShape getValueShape() {
        return valueShape;
    }

    public Graph getGraph() {
        return graph;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Integer> getValuesToBeMoved() {
        return valuesToBeMoved;
    }

    public void setValuesToBeMoved(ArrayList<Integer> valuesToBeMoved) {
        this.valuesToBeMoved = valuesToBeMoved;
    }
}
