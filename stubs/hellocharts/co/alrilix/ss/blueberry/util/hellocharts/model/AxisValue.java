/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.model;

import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.GraphHarvestProgress;

/**
 * Axis value with the app's harvest percentage marker: an X value whose week (currentDataValue)
 * comes right before a harvest progress week, and the week after it (nextDataValue), gets a line
 * at that progress week between the two, with its percentage, in harvestPercentageColor. It is
 * drawn by renderer.AxesRenderer when showHarvestPercentageLine is set.
 */
public class AxisValue extends lecho.lib.hellocharts.model.AxisValue {

    private double currentDataValue;
    private double nextDataValue;
    private GraphHarvestProgress graphHarvestProgress;
    private Color harvestPercentageColor;
    private boolean showHarvestPercentageLine;

    public AxisValue(float value, char[] label) {
        super(value, label);
    }

    public double getCurrentDataValue() {
        return currentDataValue;
    }

    public void setCurrentDataValue(double currentDataValue) {
        this.currentDataValue = currentDataValue;
    }

    public double getNextDataValue() {
        return nextDataValue;
    }

    public void setNextDataValue(double nextDataValue) {
        this.nextDataValue = nextDataValue;
    }

    public GraphHarvestProgress getGraphHarvestProgress() {
        return graphHarvestProgress;
    }

    public void setGraphHarvestProgress(GraphHarvestProgress graphHarvestProgress) {
        this.graphHarvestProgress = graphHarvestProgress;
    }

    public Color getHarvestPercentageColor() {
        return harvestPercentageColor;
    }

    public void setHarvestPercentageColor(Color harvestPercentageColor) {
        this.harvestPercentageColor = harvestPercentageColor;
    }

    public boolean isShowHarvestPercentageLine() {
        return showHarvestPercentageLine;
    }

    public void setShowHarvestPercentageLine(boolean showHarvestPercentageLine) {
        this.showHarvestPercentageLine = showHarvestPercentageLine;
    }
}
