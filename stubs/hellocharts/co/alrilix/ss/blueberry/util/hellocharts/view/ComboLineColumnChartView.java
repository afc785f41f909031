/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import co.alrilix.ss.blueberry.util.hellocharts.gesture.ZoomType;
import co.alrilix.ss.blueberry.util.hellocharts.renderer.AxesRenderer;
import co.alrilix.ss.blueberry.util.hellocharts.renderer.LineChartRenderer;

/**
 * Columns and lines chart from layout XML; its lines and axes are drawn with the app's renderers
 * (CUSTOM points, moved labels, harvest percentage markers), its columns by the library. Data,
 * viewport and touch members are the library's.
 */
public class ComboLineColumnChartView extends lecho.lib.hellocharts.view.ComboLineColumnChartView {

    public ComboLineColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library has no setter for the axes renderer; the renderers are in place before any
        // data the screen sets, and take over the library's placeholder data here.
        axesRenderer = new AxesRenderer(context, this);
        setLineChartRenderer(context, new LineChartRenderer(context, this, lineChartDataProvider));
        onChartDataChange();
    }

    public void setZoomType(ZoomType zoomType) {
        super.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.valueOf(zoomType.name()));
    }
}
