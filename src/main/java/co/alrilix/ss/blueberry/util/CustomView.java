package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Color;

/**
 * Legend symbol of a chart line, drawn in the legend's colour across the view: "D" (the line
 * drawn with custom points) as a vertical bar with end caps and a dot in the middle, "H" (the
 * harvest percentage line) as a vertical dashed line. Without a colour it uses otherColor, as the
 * other legend symbols do.
 */
public class CustomView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String legendType;

    public CustomView(Context context, Color color, String legendType) {
        super(context);
        this.legendType = legendType;

        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide, which is 6 px at density 3.
        paint.setStrokeWidth(2 * density);
        if (color != null) {
            paint.setColor(android.graphics.Color.rgb(color.getR(), color.getG(), color.getB()));
        } else {
            paint.setColor(context.getResources().getColor(R.color.otherColor));
        }
        // The dot shares the line's colour but is filled, because dotPaint keeps the default fill
        // style.
        dotPaint.setColor(paint.getColor());
        if ("H".equals(legendType)) {
            // Dashes of 3 dp with 2 dp gaps. Only "H" gets them, so "D" draws solid.
            paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 2 * density}, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2f;
        // The line ends sit one stroke width in from the edges, so the caps are not clipped.
        float top = paint.getStrokeWidth();
        float bottom = height - top;

        // Every type gets this vertical line. Types other than "D" and "H" show only a solid one.
        canvas.drawLine(centerX, top, centerX, bottom, paint);

        if ("D".equals(legendType)) {
            // Caps span half of the view's shorter side. For example, a 24 by 40 px view gets caps
            // 12 px wide.
            float capHalf = Math.min(width, height) / 4f;
            canvas.drawLine(centerX - capHalf, top, centerX + capHalf, top, paint);
            canvas.drawLine(centerX - capHalf, bottom, centerX + capHalf, bottom, paint);

            // The dot's radius is 1.5 stroke widths, which is 9 px at a 6 px stroke.
            canvas.drawCircle(centerX, height / 2f, paint.getStrokeWidth() * 1.5f, dotPaint);
        }
    }
}
