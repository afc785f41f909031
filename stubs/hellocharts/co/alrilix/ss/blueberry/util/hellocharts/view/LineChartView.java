/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import co.alrilix.ss.blueberry.util.hellocharts.gesture.ContainerScrollType;
import co.alrilix.ss.blueberry.util.hellocharts.renderer.AxesRenderer;
import co.alrilix.ss.blueberry.util.hellocharts.renderer.LineChartRenderer;

/**
 * Line chart from layout XML, drawing with the app's renderers (harvest percentage markers,
 * CUSTOM points, moved labels). Data, viewport and touch members are the library's.
 */
public class LineChartView extends lecho.lib.hellocharts.view.LineChartView {

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library has no setter for the axes renderer; the renderers are in place before any
        // data the screen sets, and take over the library's placeholder data here.
        axesRenderer = new AxesRenderer(context, this);
        setChartRenderer(new LineChartRenderer(context, this, this));
        onChartDataChange();
    }

    public void setContainerScrollEnabled(boolean isContainerScrollEnabled, ContainerScrollType containerScrollType) {
        super.setContainerScrollEnabled(isContainerScrollEnabled, lecho.lib.hellocharts.gesture.ContainerScrollType.valueOf(containerScrollType.name()));
    }
}
