/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import co.alrilix.ss.blueberry.model.GraphHarvestProgress;
import co.alrilix.ss.blueberry.util.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.Chart;

/**
 * The library's axes renderer plus the app's harvest percentage markers: for each bottom-axis
 * value of model.AxisValue with showHarvestPercentageLine set, a dashed vertical line (the "H"
 * legend symbol) at its progress week, placed between this value's week (currentDataValue) and
 * the next one (nextDataValue), behind the data; and its percentage at the top of the line, in
 * front. Both in harvestPercentageColor, or the axis text colour without one.
 */
public class AxesRenderer extends lecho.lib.hellocharts.renderer.AxesRenderer {

    private final Chart chart;
    private final Paint harvestLinePaint = new Paint();
    private final Paint harvestTextPaint = new Paint();
    private final int textMargin;
    private final DecimalFormat percentageFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

    public AxesRenderer(Context context, Chart chart) {
        super(context, chart);
        this.chart = chart;
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        harvestLinePaint.setAntiAlias(true);
        harvestLinePaint.setStyle(Paint.Style.STROKE);
        harvestLinePaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
        harvestLinePaint.setPathEffect(new DashPathEffect(new float[]{3 * density, 2 * density}, 0));
        harvestTextPaint.setAntiAlias(true);
        harvestTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 10));
        textMargin = ChartUtils.dp2px(density, 2);
    }

    @Override
    public void drawInBackground(Canvas canvas) {
        super.drawInBackground(canvas);
        drawHarvestPercentages(canvas, false);
    }

    @Override
    public void drawInForeground(Canvas canvas) {
        super.drawInForeground(canvas);
        drawHarvestPercentages(canvas, true);
    }

    /** Draws the markers' lines, or their percentages when text is true. */
    private void drawHarvestPercentages(Canvas canvas, boolean text) {
        Axis axis = chart.getChartData().getAxisXBottom();
        if (axis == null) {
            return;
        }
        ChartComputator computator = chart.getChartComputator();
        Rect contentRect = computator.getContentRectMinusAllMargins();
        for (lecho.lib.hellocharts.model.AxisValue value : axis.getValues()) {
            if (!(value instanceof AxisValue) || !((AxisValue) value).isShowHarvestPercentageLine()) {
                continue;
            }
            AxisValue harvestValue = (AxisValue) value;
            GraphHarvestProgress progress = harvestValue.getGraphHarvestProgress();
            if (progress == null || progress.getWeek() == null) {
                continue;
            }
            // The next week is one axis unit further: place the line at the progress week's share
            // of the way between the two weeks.
            float x = harvestValue.getValue();
            double weeks = harvestValue.getNextDataValue() - harvestValue.getCurrentDataValue();
            if (weeks > 0) {
                x += (float) ((progress.getWeek() - harvestValue.getCurrentDataValue()) / weeks);
            }
            float rawX = computator.computeRawX(x);
            if (rawX < contentRect.left || rawX > contentRect.right) {
                continue;
            }

            int color = axis.getTextColor();
            if (harvestValue.getHarvestPercentageColor() != null) {
                color = android.graphics.Color.rgb(harvestValue.getHarvestPercentageColor().getR(), harvestValue.getHarvestPercentageColor().getG(), harvestValue.getHarvestPercentageColor().getB());
            }

            if (!text) {
                harvestLinePaint.setColor(color);
                canvas.drawLine(rawX, contentRect.top, rawX, contentRect.bottom, harvestLinePaint);
            } else if (progress.getPercentage() != null) {
                String percentage = percentageFormat.format(progress.getPercentage()) + "%";
                harvestTextPaint.setColor(color);
                float textWidth = harvestTextPaint.measureText(percentage);
                float textX = rawX + textMargin;
                if (textX + textWidth > contentRect.right) {
                    textX = rawX - textMargin - textWidth;
                }
                canvas.drawText(percentage, textX, contentRect.top - harvestTextPaint.ascent(), harvestTextPaint);
            }
        }
    }
}
