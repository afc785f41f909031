/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import co.alrilix.ss.blueberry.model.GraphData;
import co.alrilix.ss.blueberry.util.hellocharts.model.Line;
import co.alrilix.ss.blueberry.util.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.Chart;

/**
 * The library's line renderer (paths and areas stay the library's), with the points and value
 * labels drawn here as the library does, plus the app's additions of model.Line: the CUSTOM
 * shape, a bar over the graph entry's min-max range with end caps and a dot at the value (the
 * "D" legend symbol), and the values to be moved, whose labels go below their point.
 */
public class LineChartRenderer extends lecho.lib.hellocharts.renderer.LineChartRenderer {

    private final LineChartDataProvider dataProvider;
    private final Paint pointPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private final int checkPrecision;
    private final int touchToleranceMargin;

    public LineChartRenderer(Context context, Chart chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        this.dataProvider = dataProvider;
        // Same values as the library's renderer
        checkPrecision = ChartUtils.dp2px(density, 2);
        touchToleranceMargin = ChartUtils.dp2px(density, 4);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        rangePaint.setAntiAlias(true);
        rangePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        final LineChartData data = dataProvider.getLineChartData();
        int lineIndex = 0;
        for (lecho.lib.hellocharts.model.Line line : data.getLines()) {
            if (line.hasPoints() || line.getValues().size() == 1) {
                drawPoints(canvas, line, lineIndex, false);
            }
            ++lineIndex;
        }
        if (isTouched()) {
            // Redraw the touched point to bring it to the front
            int selectedLine = selectedValue.getFirstIndex();
            drawPoints(canvas, data.getLines().get(selectedLine), selectedLine, true);
        }
    }

    private void drawPoints(Canvas canvas, lecho.lib.hellocharts.model.Line line, int lineIndex, boolean highlight) {
        final int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());
        int valueIndex = 0;
        for (PointValue pointValue : line.getValues()) {
            final float rawX = computator.computeRawX(pointValue.getX());
            final float rawY = computator.computeRawY(pointValue.getY());
            if (computator.isWithinContentRect(rawX, rawY, checkPrecision)) {
                if (!highlight) {
                    pointPaint.setColor(line.getPointColor());
                    drawPoint(canvas, line, valueIndex, rawX, rawY, pointRadius);
                    if (line.hasLabels()) {
                        drawLabel(canvas, line, valueIndex, pointValue, rawX, rawY, pointRadius + labelOffset);
                    }
                } else if (selectedValue.getFirstIndex() == lineIndex && selectedValue.getSecondIndex() == valueIndex) {
                    pointPaint.setColor(line.getDarkenColor());
                    drawPoint(canvas, line, valueIndex, rawX, rawY, pointRadius + touchToleranceMargin);
                    if (line.hasLabels() || line.hasLabelsOnlyForSelected()) {
                        drawLabel(canvas, line, valueIndex, pointValue, rawX, rawY, pointRadius + labelOffset);
                    }
                }
            }
            ++valueIndex;
        }
    }

    private void drawPoint(Canvas canvas, lecho.lib.hellocharts.model.Line line, int valueIndex, float rawX, float rawY, float pointRadius) {
        if (line instanceof Line && ((Line) line).getValueShape() == ValueShape.CUSTOM) {
            drawCustomPoint(canvas, (Line) line, valueIndex, rawX, rawY, pointRadius);
        } else if (lecho.lib.hellocharts.model.ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
        } else if (lecho.lib.hellocharts.model.ValueShape.DIAMOND.equals(line.getShape())) {
            canvas.save();
            canvas.rotate(45, rawX, rawY);
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
            canvas.restore();
        } else {
            canvas.drawCircle(rawX, rawY, pointRadius, pointPaint);
        }
    }

    /**
     * The CUSTOM point: when the line's graph gives the entry at this index a minimum and a
     * maximum, a vertical bar between them (kept inside the chart area) with end caps, then a dot
     * at the value.
     */
    private void drawCustomPoint(Canvas canvas, Line line, int valueIndex, float rawX, float rawY, float pointRadius) {
        if (line.getGraph() != null && line.getGraph().getGraphData() != null && valueIndex < line.getGraph().getGraphData().size()) {
            GraphData entry = line.getGraph().getGraphData().get(valueIndex);
            if (entry.getMinValue() != null && entry.getMaxValue() != null) {
                final Rect contentRect = computator.getContentRectMinusAllMargins();
                float minY = Math.min(Math.max(computator.computeRawY(entry.getMinValue().floatValue()), contentRect.top), contentRect.bottom);
                float maxY = Math.min(Math.max(computator.computeRawY(entry.getMaxValue().floatValue()), contentRect.top), contentRect.bottom);
                float capHalf = pointRadius * 2;
                rangePaint.setColor(pointPaint.getColor());
                rangePaint.setStrokeWidth(ChartUtils.dp2px(density, line.getStrokeWidth()));
                canvas.drawLine(rawX, minY, rawX, maxY, rangePaint);
                canvas.drawLine(rawX - capHalf, minY, rawX + capHalf, minY, rangePaint);
                canvas.drawLine(rawX - capHalf, maxY, rawX + capHalf, maxY, rangePaint);
            }
        }
        canvas.drawCircle(rawX, rawY, pointRadius * 1.5f, pointPaint);
    }

    /**
     * The library's value label; a value to be moved (its 1-based index is in the line's
     * valuesToBeMoved) puts its label below the point instead of above.
     */
    private void drawLabel(Canvas canvas, lecho.lib.hellocharts.model.Line line, int valueIndex, PointValue pointValue, float rawX, float rawY, float offset) {
        final Rect contentRect = computator.getContentRectMinusAllMargins();
        final int numChars = line.getFormatter().formatChartValue(labelBuffer, pointValue);
        if (numChars == 0) {
            return;
        }

        boolean moved = false;
        if (line instanceof Line) {
            ArrayList<Integer> valuesToBeMoved = ((Line) line).getValuesToBeMoved();
            moved = valuesToBeMoved != null && valuesToBeMoved.contains(valueIndex + 1);
        }

        final float labelWidth = labelPaint.measureText(labelBuffer, labelBuffer.length - numChars, numChars);
        final int labelHeight = Math.abs(fontMetrics.ascent);
        float left = rawX - labelWidth / 2 - labelMargin;
        float right = rawX + labelWidth / 2 + labelMargin;
        float top;
        float bottom;

        if (!moved && pointValue.getY() >= dataProvider.getLineChartData().getBaseValue()) {
            top = rawY - offset - labelHeight - labelMargin * 2;
            bottom = rawY - offset;
        } else {
            top = rawY + offset;
            bottom = rawY + offset + labelHeight + labelMargin * 2;
        }

        if (top < contentRect.top) {
            top = rawY + offset;
            bottom = rawY + offset + labelHeight + labelMargin * 2;
        }
        if (bottom > contentRect.bottom) {
            top = rawY - offset - labelHeight - labelMargin * 2;
            bottom = rawY - offset;
        }
        if (left < contentRect.left) {
            left = rawX;
            right = rawX + labelWidth + labelMargin * 2;
        }
        if (right > contentRect.right) {
            left = rawX - labelWidth - labelMargin * 2;
            right = rawX;
        }

        labelBackgroundRect.set(left, top, right, bottom);
        drawLabelTextAndBackground(canvas, labelBuffer, labelBuffer.length - numChars, numChars, line.getDarkenColor());
    }
}
